package push.payload

import android.os.Bundle

/** Tells the SDK's push messages from the app's other push messages: they carry the SDK's marker. */
class PushPayloadChecker private constructor() {

    /**
     * Only the exact text moe counts; a missing key or any other value gives false.
     */
    fun isMoEngagePayload(payload: Bundle): Boolean = payload.getString(MARKER_KEY) == MARKER

    companion object {
        const val MARKER_KEY = "push_from"
        const val MARKER = "moe"

        private val instance = PushPayloadChecker()

        @JvmStatic
        fun getInstance(): PushPayloadChecker = instance
    }
}
