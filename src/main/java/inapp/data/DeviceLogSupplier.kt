/*
 * Builds a download log line only when invoked, as a () -> String. A staticVal of 1 gives the
 * already-exists wording, and any other value gives the plain form with the asset path.
 */
package inapp.data

/** Log text of an HTML asset download; [staticVal] 1: the asset is already stored. */
internal class DeviceLogSupplier(
    private val fileManager: InAppFileManager,
    private val assetPath: String,
    private val staticVal: Int,
) : () -> String {
    override fun invoke(): String = when (staticVal) {
        1 -> "${fileManager.TAG} downloadAndSaveFiles() : file already exists. file: $assetPath"
        else -> "${fileManager.TAG} downloadAndSaveFiles() : file: $assetPath"
    }
}
