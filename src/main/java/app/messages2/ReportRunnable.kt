/*
 * Holds three untyped values and, when run, casts them to the types its kind requires and makes a
 * single dispatch. Kind 0 calls ReportsHandler.syncData, kind 1 runs in-app campaign selection and
 * reports to a listener, kinds 2 to 4 forward to static helpers, kind 5 ties a surface into a sync
 * transaction, and any other kind hands a push Bundle to a handler. The values are fixed at
 * construction, and a wrong type surfaces only as a ClassCastException inside run.
 */
package app.messages2

import android.content.Context
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import androidx.media3.ui.PlayerView
import checks.StateChecks
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import graphics.TransactionFactory
import inapp.CampaignSelector
import inapp.InAppCacheProvider
import inapp.InAppHelper
import inapp.SelectorErrorMessage
import inapp.SelectorLogMessage
import inappmessages.InAppLogMessage
import java.util.concurrent.Callable
import kotlin.jvm.internal.ForegroundState
import listeners.ResultListener
import logging.core.Logger2
import model.SdkComponents
import omsdk.ViewRegistration
import push.PushInstanceProvider
import surfacecompat.SurfaceSyncHelper
import viewcompat.SurfaceControlCompat

// Runs one of several deferred tasks, selected by kind.
class ReportRunnable : Runnable {
    val kind: Int
    /**
     * Typed Any because the second constructor accepts non-Context values, such as the View for
     * kind 2 or the SurfaceView for kind 5.
     */
    val context: Any
    val owner: Any
    val payload: Any?

    constructor(kind: Int, context: Context, owner: Any, payload: Any?) {
        this.kind = kind
        this.context = context
        this.owner = owner
        this.payload = payload
    }

    /**
     * Takes the same values as the first constructor in a different order, but without requiring
     * context to be a Context.
     */
    constructor(owner: Any, kind: Int, context: Any, payload: Any?) {
        this.kind = kind
        this.owner = owner
        this.context = context
        this.payload = payload
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 is what syncInteractionData2 submits: a sync of stored batches that
                // passes ForegroundState.isForeground as the authentication flag.
                val owner = owner as ReportsHandler
                val context = context as Context
                val payload = payload as TriggerPoint?
                owner.syncData(payload, context, ForegroundState.isForeground)
            }

            1 -> {
                val context = context as Context
                val owner = owner as SdkComponents
                val payload = payload as ResultListener?
                val selector = CampaignSelector(context, owner)
                // Exceptions are logged and not rethrown; if one occurs before notifyListener, the
                // listener gets no callback.
                try {
                    Logger2.log(owner.repository, 0, null, null, SelectorLogMessage(selector, 3), 7)
                    // When processing is not allowed, the listener still gets a reply, with an
                    // empty list and no filtered result.
                    if (InAppHelper.canProcess(owner, context)) {
                        InAppHelper.prepare(owner, context)
                        val result = selector.filterCampaigns(InAppCacheProvider.getCache(owner).campaigns)
                        // An empty filter result skips selectCampaigns, and the listener receives
                        // an empty list.
                        if (result.isEmpty()) {
                            InAppHelper.notifyListener(
                                owner,
                                kotlin.collections.emptyList(),
                                null,
                                payload
                            )
                        } else {
                            Logger2.log(owner.repository, 0, null, null, InAppLogMessage(10, selector, result), 7)
                            // The listener gets both the selected campaigns and the full filtered
                            // list they were chosen from.
                            InAppHelper.notifyListener(owner, selector.selectCampaigns(result).campaigns, result, payload)
                        }
                    } else {
                        InAppHelper.notifyListener(
                            owner,
                            kotlin.collections.emptyList(),
                            null,
                            payload
                        )
                    }
                } catch (th: Throwable) {
                    Logger2.log(owner.repository, 1, th, null, SelectorErrorMessage(selector, 4), 4)
                }
            }

            2 -> {
                DtbOmSdkSessionManager.c(
                    owner as DtbOmSdkSessionManager,
                    context as View,
                    payload as ViewRegistration
                )
            }


            3 -> {
                OnDeviceProcessingManager.b(
                    context as Context,
                    owner as String,
                    payload as String
                )
            }

            4 -> {
                Task.Companion.d(
                    owner as CancellationToken,
                    context as TaskCompletionSource<Any?>,
                    payload as Callable<Any?>
                )
            }

            5 -> {
                val owner = owner as PlayerView.e_2
                val surfaceView = context as SurfaceView
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                // When the view has no root surface control, nothing runs, including the payload
                // runnable.
                if (rootSurfaceControl != null) {
                    owner.a = SurfaceSyncHelper.create()
                    val surfaceControl = rootSurfaceControl
                    // The surface control is added to the new sync helper stored in owner.a, and
                    // the result of add is passed to the state check.
                    StateChecks.checkState(
                        owner.a.add(
                            surfaceControl,
                            com.facebook.appevents.a_2(1)
                        )
                    )
                    // The payload runs after the surface is registered and before the transaction
                    // is applied on draw.
                    val runnable = payload as Runnable
                    runnable.run()
                    val transaction = TransactionFactory.create()
                    SurfaceControlCompat.applyOnDraw(rootSurfaceControl, transaction)
                }
            }

            else -> {
                // This branch takes every kind outside 0 to 5, and the payload must be a non-null
                // Bundle.
                val owner = owner as SdkComponents
                val context = context as Context
                val payload = payload as Bundle
                PushInstanceProvider.getHandler(owner).handlePayload(context, payload)
            }
        }
    }
}
