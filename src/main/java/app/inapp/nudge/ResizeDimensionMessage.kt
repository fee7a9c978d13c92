package app.inapp.nudge

/**
 * Logs the media container size of a resize frame.
 */
internal class ResizeDimensionMessage(
    private val nudge: NudgeBuilder,
    private val width: Int,
    private val height: Int
) : () -> String {
    /**
     * The text is built only when invoked, from the width and height captured at construction.
     */
    override fun invoke(): String {
        return "InApp_8.7.0_NudgeBuilder onAnimationUpdate() : width: $width height: $height"
    }
}
