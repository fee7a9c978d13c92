/*
 * Supplies, as a () -> String, the fixed text that authorizeDevice logs when authorization
 * succeeds.
 */
package authorization

internal class AuthorizeSuccessLog(private val handler: AuthorizationHandler) : () -> String {
    override fun invoke(): String {
        return "Core_AuthorizationHandler authorizeDevice(): Success "
    }
}
