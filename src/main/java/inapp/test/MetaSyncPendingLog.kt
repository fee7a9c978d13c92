/*
 * Supplies a fixed log message, built only when invoked, reporting that meta sync is pending.
 */
package inapp.test

import kotlin.jvm.internal.Lambda

internal object MetaSyncPendingLog : Lambda<String>(0), () -> String {

  override fun invoke(): String = "InApp_8.7.0_TestInAppEventHelper trackActivityLaunchEvent(): Meta sync is pending, Updating Test InAppCache"
}
