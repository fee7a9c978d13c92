/*
 * Supplies a fixed debug log line marking that image loading has completed.
 */
package app.inapp2

object ImageLoadCompletedMessage : () -> String {

    override fun invoke(): String {
        return "InApp_8.7.0_Utils loadImage () : completed"
    }
}
