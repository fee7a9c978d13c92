/*
 * Adapts a single target object to several callback interfaces from media playback, listener sets,
 * activity results and in-app messaging. Each override casts target, and often its argument, to
 * the type that callback needs and then forwards the call. An instance therefore works only for
 * the callbacks that match its target's type; any other call fails with a cast error.
 * onActivityResult holds the only real logic, the permission-result flow.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import androidx.media3.exoplayer.e_2
import com.google.common.collect.ImmutableList
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.internal.firebase.inappmessaging.v1.CampaignProto
import com.moengage.pushbase.internal.activity.PermissionActivity
import common.FlagSet
import common.Player
import common.TrackGroup
import app.core2.TaskExecutor
import events.ListenerSet.IterationFinishedListener
import events.ListenerSet.TabConfigurationProvider
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Predicate
import logging.core.Logger2
import playback.PlaybackInfo
import app.init.DialogReportTask
import app.init.PermissionDeniedAltLog
import app.init.PermissionDeniedLog
import app.init.PostListenersTask
import app.init.PushBaseInitializer
import results.ResultCallback
import trackselection.TrackSelector

class ForwardingCallback(val target: Any) : ProgramaticContextualTriggers.Listener, TrackSelector.TrackInfo.Factory,
    Predicate<Any>, IterationFinishedListener, TabConfigurationProvider, ResultCallback {
    /**
     * Builds one TrackEntry per track in group, pairing each track index with formatSupport at the
     * same index and with the Parameters in target. formatSupport needs at least group.length
     * entries. For example, a group of length 2 with formatSupport [7, 2] yields entries for
     * indices 0 and 1 with supports 7 and 2, and an empty group yields an empty list.
     */
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): ImmutableList<Any> {
        val builder = ImmutableList.builder<Any>()
        for (trackIndex in 0 until group.length) {
            val support = formatSupport[trackIndex]
            val parameters = target as TrackSelector.Parameters
            builder.add(TrackSelector.TrackEntry(rendererIndex, group, trackIndex, parameters, support))
        }
        return builder.build()
    }

    override fun onIterationFinished(listener: Any, flags: FlagSet) {
        val playerListener = listener as Player.Listener
        (target as e_2).javaClass
        // The raw flags are wrapped in Player.Events before being passed to the listener's
        // onEvents.
        playerListener.onEvents(Player.Events(flags))
    }

    /**
     * Reads playbackState from the PlaybackInfo in target at call time and hands it to the
     * listener.
     */
    override fun invoke(listener: Any) {
        (listener as Player.Listener).onPlaybackStateChanged((target as PlaybackInfo).playbackState)
    }

    override fun onActivityResult(result: Any) {
        // result must be a Boolean and target a PermissionActivity. Both casts run before the try,
        // so a mismatch is thrown out of this method instead of being logged.
        val isGranted = result as Boolean
        val permissionState = PermissionActivity.o
        val activity = target as PermissionActivity
        try {
            // The grant result goes to PostListenersTask on the shared executor before either
            // branch runs.
            TaskExecutor.getExecutor().execute(PostListenersTask(isGranted))
            if (isGranted) {
                val logSettings = Logger2.logSettings
                Logger2.Global.log(
                    0,
                    null as Throwable?,
                    null as Map<String, Any>?,
                    PermissionActivity.f(activity),
                    7
                )
                // Only the application context and the intent's extras are passed on, so the work
                // started here does not reference the activity that finish() closes below.
                val applicationContext: Context = activity.applicationContext
                PushBaseInitializer.initialize(applicationContext, activity.intent.extras)
            } else {
                val logSettings = Logger2.logSettings
                Logger2.Global.log(
                    0,
                    null as Throwable?,
                    null as Map<String, Any>?,
                    PermissionActivity.g(activity),
                    7
                )
                val applicationContext: Context = activity.applicationContext
                val extras: Bundle? = activity.intent.extras
                // A failure while logging or submitting the report task is caught and logged here,
                // so control still reaches finish().
                try {
                    Logger2.Global.log(
                        0,
                        null as Throwable?,
                        null as Map<String, Any>?,
                        PermissionDeniedLog.INSTANCE,
                        7
                    )
                    TaskExecutor.getExecutor().submit(
                        DialogReportTask(
                            applicationContext,
                            false,
                            extras
                        )
                    )
                } catch (e: Throwable) {
                    val failureLogSettings = Logger2.logSettings
                    Logger2.Global.log(
                        1,
                        e,
                        null as Map<String, Any>?,
                        PermissionDeniedAltLog.INSTANCE,
                        4
                    )
                }
            }
            Logger2.Global.log(
                0,
                null as Throwable?,
                null as Map<String, Any>?,
                PermissionActivity.h(activity),
                7
            )
            // finish() is inside the outer try, so when an earlier step throws, the error is
            // logged and finish() is not called.
            activity.finish()
        } catch (e: Throwable) {
            val logSettings = Logger2.logSettings
            Logger2.Global.log(
                1,
                e,
                null as Map<String, Any>?,
                PermissionActivity.i(activity),
                4
            )
        }
    }

    override fun onEventTrigger(trigger: String) {
        // The trigger string is passed along with target, which must be a FlowableEmitter of
        // strings.
        ProgrammaticContextualTriggerFlowableModule.a(target as FlowableEmitter<String>, trigger)
    }

    override fun test(content: Any): Boolean {
        // The predicate delegates to a static helper on InAppMessageStreamManager, with target as
        // the manager and content cast to ThickContent.
        return InAppMessageStreamManager.r(target as InAppMessageStreamManager, content as CampaignProto.ThickContent)
    }
}
