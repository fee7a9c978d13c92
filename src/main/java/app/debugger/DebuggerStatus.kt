/*
 * States a debugger session can be in, including loading and error.
 */
package app.debugger

enum class DebuggerStatus {
    LOADING, ENABLED, DISABLED, ERROR
}
