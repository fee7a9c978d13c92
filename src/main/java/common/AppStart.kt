package common

/**
 * Whether home has already been opened in this process; the splash screen's guarded path does
 * not open it a second time.
 */
var started: Boolean = false
