/*
 * Runs one of seven start-up and UI jobs chosen by taskId, casting taskData to what the branch
 * needs. Code 0 queues network authorization as PushTask code 0, which then calls authorize with
 * the handler's token at run time. Code 1 initialises the SDK modules, but only in the foreground.
 * Every value above 5 or below 0 goes to the RefreshController branch.
 */
package authorization

import android.content.Context
import app.analytics.AnalyticsEvent
import app.cards.CardHandlerLoader
import app.inapp.handler.InAppHandlerLoader
import app.init.InitCompleteMessage
import app.init.InitStartMessage
import app.init.RequestLoggerDelegate
import app.logging.Logger
import app.modules.ModuleInitializer
import app.player.SectionPresenter
import app.push.PushErrorMessage
import app.push.amp.PushAmpHandlerLoader
import rtt.RttHandlerLoader
import app.ui.widget.RefreshController
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.moengage.core.internal.push.PushManager
import coroutines.core.CardClickListener
import kotlin.jvm.internal.ForegroundState

class InitTask(
    @JvmField val taskData: Any,
    @JvmField val taskId: Int
) : Runnable {
    override fun run() {
        when(taskId){
            0 -> {
                val handler = taskData as AuthorizationHandler
                // The token is read only when the queued PushTask runs, so a token changed before
                // then is the one used.
                handler.sdkInstance.taskHandler.execute(
                    AnalyticsEvent("DEVICE_NETWORK_AUTHORIZATION", true, PushTask(handler, 0))
                )
            }

            1 -> {
                val context = taskData as Context

                // Holding RequestLoggerDelegate.lock serialises this setup with other runs of it.
                // In the background the block does nothing at all.
                synchronized(RequestLoggerDelegate.lock) {

                    if (ForegroundState.isForeground) {

                        Logger.Companion.log(0, null, null, InitStartMessage.INSTANCE, 7)

                        ModuleInitializer.initialise(context)

                        // Push handler errors are logged and do not stop the in-app, push, card
                        // and RTT initialisers that follow. A failure outside this try, such as in
                        // ModuleInitializer, leaves run() and skips the completion log.
                        try {
                            val pushBaseHandler = PushManager.b
                            pushBaseHandler?.onAppOpen(context)
                            val fcmHandler = PushManager.c
                            fcmHandler?.registerForPushToken(context)
                            val pushKitHandler = PushManager.d
                            pushKitHandler?.onAppOpen(context)
                        } catch (e: Throwable) {
                            Logger.Companion.log(1, e, null, PushErrorMessage.INSTANCE, 4)
                        }

                        // Each handler from here on is optional, and a null one is skipped.
                        val provider = InAppHandlerLoader.handler
                        provider?.initialiseModule(context)

                        // PushManager.c is used twice: it registers for a push token above and is
                        // initialised here, after the in-app handler.
                        val fcmHandler = PushManager.c
                        fcmHandler?.initialiseModule(context)

                        val pushAmpHandler = PushAmpHandlerLoader.handler
                        pushAmpHandler?.initialise(context)

                        val cardHandler = CardHandlerLoader.handler
                        cardHandler?.initialiseModule(context)

                        val rttHandler = RttHandlerLoader.handler
                        rttHandler?.initialiseModule(context)

                        Logger.Companion.log(0, null, null, InitCompleteMessage.INSTANCE, 7)
                    }

                }


            }

            2 -> {
                DTBAdMRAIDBannerController.p(taskData as DTBAdMRAIDBannerController)
            }

            3 -> {
                DTBAdMRAIDInterstitialController.j(taskData as DTBAdMRAIDInterstitialController)
            }

            4 -> {
                val cardClickListener = taskData as CardClickListener
                cardClickListener.onClick(null)
            }
            5->{
                val presenter = taskData as SectionPresenter
                presenter.showAnimator.start()
            }
            else ->{
                val task = taskData as RefreshController
                // isPending is set before refresh is called, so refresh already sees it as true.
                task.isPending = true
                task.refresh()
            }
        }
    }
}
