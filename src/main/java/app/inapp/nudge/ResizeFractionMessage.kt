package app.inapp.nudge

import display.DisplaySize

/**
 * Logs the animation fraction of a nudge resize.
 */
internal class ResizeFractionMessage(
    private val nudge: NudgeBuilder,
    private val fraction: Float,
    private val displaySize: DisplaySize
) : () -> String {
    /**
     * The text is built only when invoked; fraction and displaySize are printed as they were
     * captured.
     */
    override fun invoke(): String {
        return "InApp_8.7.0_NudgeBuilder onAnimationUpdate() : displaySize: $displaySize fraction: $fraction"
    }
}
