package models

/** A container's width and height in pixels. */
data class CampaignDimensions(val width: Int, val height: Int)
