package app.inapp2

/** The in-app meta sync request failed. */
class MetaSyncException(message: String) : Exception(message)
