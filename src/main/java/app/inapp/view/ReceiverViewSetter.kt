/*
 * Callback that stores each view it receives as the handler's containerView, replacing any earlier
 * value.
 */
package app.inapp.view

import android.view.View

internal class ReceiverViewSetter(var receiver: ContainerCampaignHandler) :
    (View) -> Unit {
    override fun invoke(v: View) {
        receiver.containerView = v
    }
}
