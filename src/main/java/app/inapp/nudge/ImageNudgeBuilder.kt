/*
 * Nudge builder for image content that adds only a fixed log tag.
 */
package app.inapp.nudge

import android.widget.ImageView
import models.InAppState

class ImageNudgeBuilder(
    inAppData: InAppState,
    view: ImageView,
) : NudgeBuilder(inAppData) {

    val tag = "InApp_8.7.0_ImageNudgeBuilder"

}
