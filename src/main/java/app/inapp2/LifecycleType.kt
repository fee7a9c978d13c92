package app.inapp2

/** The lifecycle moments of an in-app that listeners are told of. */
enum class LifecycleType { SHOWN, DISMISS }
