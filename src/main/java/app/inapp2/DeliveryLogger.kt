package app.inapp2

import model.SdkComponents
import models.CampaignPayload
import java.util.Collections

/** Keeps the last delivery state of each campaign of the session, as the in-app stats report it. */
class DeliveryLogger(private val sdkInstance: SdkComponents) {
    /**
     * Synchronized and in insertion order; iterating it still needs a lock on the map.
     */
    val states: MutableMap<String, DeliveryState> = Collections.synchronizedMap(LinkedHashMap())

    fun updateState(payload: CampaignPayload, state: DeliveryState) {
        sdkInstance.logger.log { "InApp_8.7.0_DeliveryLogger updateState() : ${payload.campaignId} $state" }
        // One entry per campaign id, so a later state overwrites the earlier one.
        states[payload.campaignId] = state
    }
}
