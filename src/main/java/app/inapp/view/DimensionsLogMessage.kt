/*
 * Builds a log line when invoked. Type 0 reports the handler's device dimensions without the tag
 * prefix, and any other type gives a tag-prefixed line saying the container dimensions are set.
 */
package app.inapp.view

internal class DimensionsLogMessage(
   private val engine: ContainerCampaignHandler,
   private val type: Int
) : () -> String {
    override fun invoke(): String {
        return if (type == 0)  " createInApp() : Device Dimensions: " + engine.deviceDimensions else  this.buildMessage(" setPrimaryContainerDimensions() : completed")
    }

    private fun buildMessage(message: String): String {
        return StringBuilder().append(engine.tag).append(message).toString()
    }
}
