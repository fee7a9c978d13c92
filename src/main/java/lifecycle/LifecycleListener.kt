/*
 * Declares start and pause callbacks that lifecycle observers must implement.
 */
package lifecycle

internal interface LifecycleListener {
    fun onStart()
    fun onPause()
}
