/*
 * Supplies a fixed log message prefix, with no detail, when invoked.
 */
package logging.core

internal object AddAdaptersEmptyLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager addRemoteAdaptersIfRequired() : "
}
