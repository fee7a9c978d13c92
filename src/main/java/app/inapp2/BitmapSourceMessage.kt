/*
 * Supplies a fixed debug log line reporting that an image source is a bitmap.
 */
package app.inapp2

object BitmapSourceMessage : () -> String {

    override fun invoke(): String {
        return "InApp_8.7.0_Utils loadImage () : src is Bitmap"
    }
}
