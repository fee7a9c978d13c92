/*
 * Extends the in-app base data with a SelfHandledCampaign, passing campaign data and account
 * metadata straight through to InAppBaseData.
 */
package app.campaign

import app.di.CampaignData

import app.task.AppUtils

class SelfHandledCampaignData(
    campaignData: CampaignData,
    accountMeta: AppUtils,
    val selfHandledCampaign: SelfHandledCampaign
) : InAppBaseData(
    campaignData = campaignData,
    accountMeta = accountMeta
) {
    override fun toString(): String {
        return "SelfHandledCampaignData(campaignData=$campaignData," +
                "accountMeta=$accountMeta, " +
                "selfHandledCampaign=$selfHandledCampaign"
    }
}
