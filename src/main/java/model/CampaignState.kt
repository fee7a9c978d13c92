package model

import kotlinx.serialization.Serializable

/**
 * One tracked event of the SDK: its [name], its [dataPoint] (the JSON text that is stored and sent:
 * the name, the attributes and the time), and whether it counts as a user interaction (only
 * interactive events touch the session).
 */
@Serializable
data class CampaignState(
    val name: String,
    val dataPoint: String,
    val isInteractive: Boolean,
)
