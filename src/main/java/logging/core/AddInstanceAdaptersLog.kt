/*
 * Supplies a fixed log message about adding instance remote adapters.
 */
package logging.core

internal object AddInstanceAdaptersLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager addRemoteAdaptersIfRequired() : " + "adding instance remote log adapters"
}
