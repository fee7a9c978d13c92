/*
 * Bundles one Boolean with two strings, all read-only after construction.
 */
package model

internal class FlagWithStrings(
    val flag: Boolean,
    val first: String,
    val second: String,
)
