/*
 * Builds a log line prefixed with the handler's tag. Type 0 reports that an in-app view will be
 * created and adds the payload's campaign id. Any other type reports that the primary container's
 * dimensions will be set.
 */
package app.inapp.view

internal class CreateInAppLogMessage(
   private val engine: ContainerCampaignHandler,
   private val type: Int
) : () -> String {
    override fun invoke(): String {
        return if (type == 0) engine.tag + " createInApp() : Will try to create in-app view for campaign-id: " + engine.payload.campaignId else this.buildMessage(
            " setPrimaryContainerDimensions() : will set dimensions"
        )
    }

    private fun buildMessage(message: String): String {
        return StringBuilder().append(engine.tag).append(message).toString()
    }
}
