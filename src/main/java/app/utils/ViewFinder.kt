package app.utils

/**
 * Ad preview setting: while gamPreview holds a value, every ad request carries it as the
 * "gam_preview" targeting key, so the ad server returns the creative being previewed.
 */
object ViewFinder {
    /**
     * Held in memory only, so it resets when the process restarts.
     */
    var gamPreview: String = ""
}
