package app.inapp2

import android.content.Context
import app.analytics.AnalyticsEvent
import inapp.test.trackSessionTermination
import model.SdkComponents

/** The test in-app session's jobs. */
object TestInAppTaskFactory {
    /** Ends a test session: tracks why, clears its data and tells the controller. */
    fun createSessionTerminationTask(context: Context, sdkInstance: SdkComponents, meta: SessionTerminationMeta): AnalyticsEvent =
        AnalyticsEvent("TEST_INAPP_SESSION_TERMINATION_TASK", false, Runnable {
            // The reason is tracked before the session is cleared.
            trackSessionTermination(sdkInstance, meta.type)
            val controller = InAppInstanceProvider.getEvaluator(sdkInstance)
            // Periodic flushing stops before the session data is cleared.
            controller.shutDownPeriodicFlush()
            controller.clearTestInAppSession(context)
            controller.updateTestInAppSessionState(false)
            // The controller hears of the end last, once the session state is already false.
            controller.onSessionTerminated(context, meta)
        })
}
