/*
 * Callback that stores the view it receives as the handler's containerView, replacing the previous
 * value.
 */
package app.inapp.view

import android.view.View

internal class ViewReceiverAssigner(var receiver: ContainerCampaignHandler) :
    (View) -> Unit {
    override fun invoke(v: View) {
        receiver.containerView = v
    }
}
