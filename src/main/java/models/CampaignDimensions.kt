package models

import styles.ContainerStyle

/** A container's width and height in pixels, and the style of its view when it has one. */
data class CampaignDimensions(val width: Int, val height: Int, val primaryViewStyle: ContainerStyle? = null)
