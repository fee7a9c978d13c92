package inapp.data

import logging.Logger
import model.SdkComponents
import app.inapp3.InAppConfigMeta
import android.view.View
import java.util.Collections

/**
 * All state sits in the companion, so it is shared process-wide across every SDK instance.
 */
internal class InAppCampaignRegistry {

    internal companion object {

        /**
         * Single campaign tracked outside of [campaignList].
         */
        var currentCampaign: InAppConfigMeta? = null

        /**
         * Thread-safe list of campaigns cached in memory.
         *
         * `Collections.synchronizedList` ensures atomicity of individual operations.
         * Note: iteration still requires external synchronization via
         * `synchronized(campaignList) { ... }`.
         */
        internal val campaignList = Collections.synchronizedList(mutableListOf<InAppConfigMeta>())

        /**
         * Thread-safe map of campaignId → View.
         */
        internal val viewsByCampaignId = Collections.synchronizedMap(mutableMapOf<String, View>())

        /**
         * Returns all InApp campaigns currently visible for this SDK instance.
         *
         * Includes:
         * - The current campaign (`currentCampaign`)
         * - All cached campaigns (`campaignList`)
         *
         * Duplicate campaign IDs are automatically overwritten since the map key is `campaignId`.
         *
         * @param sdkInstance The SDK instance requesting visible campaigns.
         * @return A map of campaignId → InAppConfigMeta for all visible campaigns.
         */
        fun getAllVisibleInAppForInstance(sdkInstance: SdkComponents): LinkedHashMap<String, InAppConfigMeta> {

            Logger.print(sdkInstance.repository, message = InAppCacheLogger.INSTANCE_0)

            // Insertion order is kept: the current campaign comes first unless a cached entry with
            // the same ID replaces its value.
            val currencyList = LinkedHashMap<String, InAppConfigMeta>()

            // Include current campaign
            val campaign = currentCampaign
            // Reading into a local first means a concurrent change to currentCampaign cannot make
            // it null between the check and the use.
            if (campaign != null) {
                currencyList[campaign.campaignId] = campaign
            }

            // Include cached campaigns
            campaignList.forEach {
                currencyList[it.campaignId] = it
            }

            Logger.print(
                sdkInstance.repository,
                message = { "InApp_8.7.0_InAppGlobalCache getAllVisibleInAppForInstance() : visible campaigns $currencyList" }
            )

            return currencyList
        }

    }
}
