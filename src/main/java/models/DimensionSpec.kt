package models

/**
 * A border: its colour as a colour string, its corner radius and its stroke width, both unscaled.
 */
data class DimensionSpec(val color: String?, val radius: Double, val width: Double)
