/*
 * Produces one of two fixed log prefixes, chosen by type. Type 0 gives the bitmap-from-resource
 * prefix, and any other value gives the container-margin prefix.
 */
package app.inapp.view

internal class BitmapLogMessage(private val type: Int) : () -> String {

    /**
     * The engine argument is ignored, and this constructor always selects type 1, the margin
     * prefix.
     */
    constructor(engine: HtmlViewEngine) : this(1)

    override fun invoke(): String {
        return when (type) {
            0 -> "InApp_8.7.0_ViewEngineUtils generateBitmapFromRes() : "
            else -> "InApp_8.7.0_BaseViewEngine setContainerMargin(): "
        }
    }

    companion object {
        @JvmField
        val INSTANCE = BitmapLogMessage(0)
    }
}
