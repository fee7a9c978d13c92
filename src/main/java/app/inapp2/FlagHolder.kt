package app.inapp2

/** The screen (activity class name) and orientation of a showInApp() call. */
data class FlagHolder(val screenName: String?, val orientation: Int)
