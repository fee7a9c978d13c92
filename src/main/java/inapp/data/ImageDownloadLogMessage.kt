/*
 * Builds an image log line only when invoked. A rowNum of 10 gives the downloading wording with
 * the URL, and any other value gives just the URL after the method name.
 */
package inapp.data

/** Log text of an in-app image; [rowNum] 10: the image is not stored yet and is downloaded. */
internal class ImageDownloadLogMessage(
    private val rowNum: Int,
    private val fileManager: InAppFileManager,
    private val imageUrl: String,
) : () -> String {
    override fun invoke(): String = when (rowNum) {
        10 -> "${fileManager.TAG} getImageFromUrl() : Downloading image, url - $imageUrl"
        else -> "${fileManager.TAG} getImageFromUrl() : $imageUrl"
    }
}
