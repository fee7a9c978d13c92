/*
 * Zero-argument lambda that builds its log string lazily, only when invoked, embedding campaignId.
 */
package app.inapp

import functions.MessageProvider
import kotlin.jvm.internal.Lambda

/** Builds log messages; [type] selects the message. */
class FileDownloadLogSupplier(owner: Any?, val campaignId: String?, val type: Int) :
    Lambda<Any>(0), MessageProvider {

    /**
     * Type 0 yields the dismissed-progress message; every other value yields the file-download
     * message.
     */
    override fun invoke(): Any = when (type) {
        0 -> "RichPush_5.1.1_IntentActionHandler handleProgressUpdateAction() : Notification Tag: $campaignId is in dismissed state, cancelling the progress update."

        else -> "InApp_8.7.0_InAppFileManager  downloadAndSaveFiles() : downloading files for campaignId: $campaignId"
    }
}
