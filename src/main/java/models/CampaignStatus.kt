package models

/** Why a campaign can't be shown: the campaign it is about, as the eligibility log names it. */
class CampaignStatus(val campaignId: String)
