/*
 * Builds a debug log line before bitmap loading, with the border radius shown through its string
 * form.
 */
package app.inapp2

import models.DimensionSpec

class ImageBorderRadiusMessage(private val borderRadius: DimensionSpec) : () -> String {

    override fun invoke(): String {
        return "InApp_8.7.0_Utils loadImage () : will load bitmap. borderRadius: $borderRadius"
    }
}
