/*
 * Supplies a log message when invoked, and the constructor used sets type, which picks either the
 * activity-launch message or the sync-and-terminate message.
 */
package inapp.test

import kotlin.jvm.internal.Lambda

internal class TrackingLog : Lambda<String>, () -> String {
  val type: Int

  constructor(arity: Int) : super(arity) {
    type = 0
  }

  constructor(helper: TestInAppHelper) : super(0) {
    type = 1
  }

  override fun invoke(): String {
    return when (type) {
      0 -> "InApp_8.7.0_TestInAppEventHelper trackActivityLaunchEvent(): Activity Launched"
      else -> "InApp_8.7.0_TestInAppHelper syncAndTerminateSession(): Sync And Terminate TestInApp Session"
    }
  }

  companion object {
    /**
     * Shared instance built with arity 0, so it always yields the activity-launch message.
     */
    val activityLaunched = TrackingLog(0)
  }
}
