/*
 * Builds a log line prefixed with the handler's tag. Type 0 gives the close-button alignment
 * message, and any other type gives the primary-container creation message.
 */
package app.inapp.view

internal class CloseButtonLogMessage(
    private val engine: ContainerCampaignHandler,
    private val type: Int
) : () -> String {
    override fun invoke(): String {
        return when (this.type) {
            0 -> buildMessage(" alignCloseButton() : ")
            else -> buildMessage(" createPrimaryContainer() : will create primary container")
        }
    }

    /**
     * Appends the message to the tag, giving for example the tag followed by " alignCloseButton()
     * : ".
     */
    private fun buildMessage(message: String): String {
        return StringBuilder().append(
            engine.tag
        ).append(message).toString()
    }
}
