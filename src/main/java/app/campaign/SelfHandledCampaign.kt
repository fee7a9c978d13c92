/*
 * Value holder for a self-handled campaign: payload, dismiss interval and display rules. equals
 * compares all three fields, and hashCode folds the same three with the factor 31, so equal
 * objects hash alike. Display rules are compared through DisplayControl's own equals.
 */
package app.campaign

import inapp.campaign.DisplayControl

class SelfHandledCampaign(
    val payload : String,
    val dismissInterval : Long,
    val displayRules : DisplayControl,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SelfHandledCampaign) return false

        if (payload != other.payload) return false
        if (dismissInterval != other.dismissInterval) return false
        if (displayRules != other.displayRules) return false

        return true
    }

    override fun hashCode(): Int {
        var result = payload.hashCode()
        result = 31 * result + dismissInterval.hashCode()
        result = 31 * result + displayRules.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelfHandledCampaign(payload=$payload, dismissInterval=$dismissInterval, displayRules=$displayRules)"
    }


}
