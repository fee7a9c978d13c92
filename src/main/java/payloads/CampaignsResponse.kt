package payloads

import org.json.JSONObject

/** The campaigns the in-app server answered with, each as received. */
class CampaignsResponse(val campaigns: List<JSONObject>)
