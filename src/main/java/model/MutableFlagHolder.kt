/*
 * Holds one Boolean that callers can change later; starts false.
 */
package model

internal class MutableFlagHolder(
    var value: Boolean = false,
)
