/*
 * Static, read-only string sets used as lookup tables for template names and manufacturer names.
 */
package app.inapp

class TemplateSets {
    companion object {
        @JvmField
        val collapsedTemplates: Set<String> = setOf(
            "stylizedBasic", "imageBanner", "timer",
            "timerWithProgressbar"
        )

        @JvmField
        val expandedTemplates: Set<String> = setOf(
            "stylizedBasic", "imageCarousel", "imageBanner",
            "imageBannerText", "timer", "timerWithProgressbar"
        )

        /**
         * Holds only upper-case names; membership tests are case-sensitive.
         */
        @JvmField
        val manufacturers: Set<String> = setOf("VIVO")
    }
}
