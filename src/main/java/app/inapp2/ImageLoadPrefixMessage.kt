/*
 * Supplies the image-loading log prefix alone, ending right after the colon and a space.
 */
package app.inapp2

object ImageLoadPrefixMessage : () -> String {

    override fun invoke(): String {
        return "InApp_8.7.0_Utils loadImage () : "
    }
}
