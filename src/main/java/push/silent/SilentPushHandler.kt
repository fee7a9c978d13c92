package push.silent

import android.content.Context
import app.messages2.SyncEvent
import core.SdkInstanceRegistry
import logging.core.Logger2
import model.SdkComponents

/** A silent message shows nothing: it wakes the SDK to send what it has stored. */
internal class SilentPushHandler(private val sdkInstance: SdkComponents) {

    fun handle(context: Context, isFromPush: Boolean) {
        Logger2.log(sdkInstance.logger) { "PushBase_SilentPushHandler handle() : isFromPush: $isFromPush" }
        // isFromPush is only logged; every call requests the same sync.
        SdkInstanceRegistry.getController(sdkInstance).syncData(context, SyncEvent.PUSH_NOTIFICATION_SYNC_DATA)
    }
}
