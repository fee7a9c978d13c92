/*
 * Two ways of showing debugger output: toast or embedded.
 */
package app.debugger

enum class DisplayMode {
    TOAST,
    EMBEDDED
}
