package model

/** The request data of an in-app call: its payload's OS type, when the call names one. */
class CampaignData(val payload: Payload) {
    /**
     * Null osType means the payload names no OS type; nothing here fills it in.
     */
    class Payload(val osType: String?)
}
