/*
 * Keeps a configuration-change cache and a shared instance slot, and logs before it clears the
 * registry's current campaign.
 */
package app.inapp2

import app.inapp3.ConfigChangeMeta
import inapp.data.InAppCampaignRegistry
import logging.core.Logger2

class ConfigChangeHandler {
    val configCache = ConfigChangeMeta(0).apply {
        index = -1
    }

    companion object {
        var instance: ConfigChangeHandler? = null
    }

    fun clearGeneralInAppFromConfigCache2() {
        Logger2.log {
            "InApp_8.7.0_ConfigurationChangeHandler clearGeneralInAppFromConfigCache():" +
                    " Removing General InApp From Config Cache"
        }
        // Only the registry's current campaign is reset here, and configCache keeps its contents.
        InAppCampaignRegistry.currentCampaign = null

    }
}
