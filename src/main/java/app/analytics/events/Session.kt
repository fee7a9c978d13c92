/*
 * Holds one process-wide nullable string that any code can read or replace.
 */
package app.analytics.events

object Session {
    var sharedValue: String? = null
}
