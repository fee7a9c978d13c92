/*
 * Receives a token response body, or null when fetching it failed.
 */
package app.analytics.events

interface TokenCallback {
    fun onTokenReceived(token: String?)
}
