package app.inapp2

import model.SdkComponents
import models.CampaignPayload

/** The in-app module's record of the last campaign shown per instance, for diagnostics. */
class DiagnosticLogSupplier private constructor() {

    /**
     * Keyed by the instance object; each shown campaign replaces the one recorded before it.
     */
    val shownCampaigns: MutableMap<SdkComponents, String> = java.util.Collections.synchronizedMap(HashMap())

    fun updateShownCampaign(sdkInstance: SdkComponents, payload: CampaignPayload) {
        shownCampaigns[sdkInstance] = payload.campaignId
    }

    companion object {
        /**
         * Lazy, so it is built on first use and, by default, only once across threads.
         */
        private val instance by lazy { DiagnosticLogSupplier() }

        fun instance(): DiagnosticLogSupplier = instance
    }
}
