/*
 * Provides a constant log message for when deleteCachedImages() stops because the campaign id is
 * empty.
 */
package push.notification

import functions.MessageProvider

internal object DeleteCachedImagesMessage : MessageProvider {
    override fun invoke(): Any {
        return "PushBase_8.3.1_Utils deleteCachedImages(): Cannot proceed further campaignId " +
                "is empty."
    }
}
