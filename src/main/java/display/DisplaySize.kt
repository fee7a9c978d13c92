package display

/**
 * The size a nudge is shown at: its campaign size or the full screen.
 */
enum class DisplaySize {
    /**
     * Reordering changes ordinal() and compareTo for these values.
     */
    FULLSCREEN,
    MINIMISED
}
