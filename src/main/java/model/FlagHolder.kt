package model

/**
 * This is an immutable boolean holder. Its value is fixed once it is constructed.
 */
internal class FlagHolder(
    val value: Boolean,
)
