package app.inapp2

/** The kind of an in-app action, as the action handler logs it. */
enum class ActionType { DISMISS }
