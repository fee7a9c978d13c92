package functions

/**
 * A log message that is built only when it is written: the SDK's loggers take one of these and
 * call it once the level lets the message through.
 */
interface MessageProvider : () -> Any
