/*
 * Supplies a log-message prefix when invoked, and the constructor used to build it sets type,
 * which picks the prefix.
 */
package inapp.test

import kotlin.jvm.internal.Lambda

internal class ShowInAppLog : Lambda<String>, () -> String {
  val type: Int

  /**
   * Any arity gives type 0 and the show-in-app prefix.
   */
  constructor(arity: Int) : super(arity) {
    type = 0
  }

  constructor(helper: TestInAppHelper) : super(0) {
    type = 1
  }

  override fun invoke(): String {
    return when (type) {
      0 -> "InApp_8.7.0_TestInAppEventHelper trackShowInAppCalledEvent(): "
      else -> "InApp_8.7.0_TestInAppHelper syncAndTerminateSession(): "
    }
  }

  companion object {
    val showInAppCalled = ShowInAppLog(0)
  }
}
