/*
 * Pairs campaign data with the account metadata held by AccountMetaHolder, as a base for in-app
 * payloads.
 */
package app.campaign

import app.analytics.AccountMetaHolder

import app.di.CampaignData

import app.task.AppUtils

open class InAppBaseData(
    val campaignData : CampaignData,
    accountMeta : AppUtils
) : AccountMetaHolder(accountMeta) {
    override fun toString(): String {
        return "InAppBaseData(campaignData='$campaignData', accountMeta=$accountMeta)"
    }
}
