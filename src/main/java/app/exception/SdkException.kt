package app.exception

/** A request of the SDK that failed. */
class SdkException(message: String) : Exception(message)
