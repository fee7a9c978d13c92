/*
 * Builds a debug log string only when invoked, either for a tracked user attribute or for a
 * repository error response, each tagged with a campaign id. Each constructor fixes kind and
 * stores its own argument in the untyped payload.
 */
package app.inapp2

import inapp.data.InAppRepository
import model.UserAttribute

class ActionAttributeLogMessage : () -> String {

    /**
     * The attribute constructor sets 0 and the error constructor sets 1, and invoke uses this
     * value to decide how payload is cast back.
     */
    private val kind: Int
    private val guard: Any
    private val campaignId: String
    private val payload: Any

    constructor(logger: DebugMetaStore, attribute: UserAttribute, campaignId: String) {
        this.kind = 0
        this.guard = logger
        this.campaignId = campaignId
        this.payload = attribute
    }

    constructor(repository: InAppRepository, campaignId: String, errorResponse: String) {
        this.kind = 1
        this.guard = repository
        this.campaignId = campaignId
        this.payload = errorResponse
    }

    override fun invoke(): String {
        return when (kind) {
            0 -> {
                val attribute = payload as UserAttribute
                "InApp_8.7.0_ActionHandler trackUserAttribute() :" +
                        " $attribute, Campaign Id: $campaignId"
            }

            else -> {
                val error = payload as String
                "InApp_8.7.0_InAppRepository processError() :" +
                        " Campaign id: $campaignId, error response: $error"
            }
        }
    }
}
