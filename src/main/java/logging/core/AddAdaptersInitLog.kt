/*
 * Supplies a fixed log message about initialising global remote logging.
 */
package logging.core

internal object AddAdaptersInitLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager addRemoteAdaptersIfRequired() : " + "initialising global remote logging"
}
