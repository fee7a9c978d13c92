/*
 * Builds, when invoked, the tag-prefixed error line logged when a resizeable nudge's background
 * view cannot be styled.
 */
package app.inapp.view

internal class BackgroundViewSizeLogMessage(
    private val engine: ContainerCampaignHandler
) : () -> String {
    override fun invoke(): String {
        return StringBuilder().append(engine.tag).append(" getBackgroundViewSize() : error styling resizeable nudge.")
            .toString()
    }
}
