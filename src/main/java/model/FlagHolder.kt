package model

/**
 * This is an immutable boolean holder. Its value is fixed once it is constructed.
 */
class FlagHolder(
    val value: Boolean,
)
