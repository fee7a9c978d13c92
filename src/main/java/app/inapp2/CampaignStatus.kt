package app.inapp2

/** The state changes of a campaign that are written to its stored state. */
enum class CampaignStatus { SHOWN, CLICKED }
