/*
 * Width and height pair, both mutable; equality compares both values.
 */
package model

internal data class ViewDimension(
    var width: Int,
    var height: Int,
)
