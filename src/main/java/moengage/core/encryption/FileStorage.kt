package moengage.core.encryption

import android.content.Context
import android.graphics.Bitmap
import model.SdkComponents
import java.io.File
import java.io.InputStream

/**
 * The SDK's files in the app's files folder. Every path is relative to the SDK's base folder
 * (the in-app module keeps a campaign's files under its campaign id); a missing folder is made on
 * the first save.
 */
class FileStorage(context: Context, private val sdkInstance: SdkComponents) {

    private val tag = "Core_FileManager"

    /**
     * Resolved once from filesDir when the storage is made.
     */
    private val baseFolder = File(context.filesDir, "sdk_files")

    fun getFile(directory: String, fileName: String): File = File(File(baseFolder, directory), fileName)

    fun getFilePath(directory: String, fileName: String): String = getFile(directory, fileName).absolutePath

    fun exists(directory: String, fileName: String): Boolean = getFile(directory, fileName).exists()

    /** Writes [input] to the file; null when it could not be written (nothing half-written stays). */
    fun saveStream(directory: String, fileName: String, input: InputStream): File? {
        val file = getFile(directory, fileName)
        return try {
            // mkdirs() returns false when the folder already exists. The result is ignored, and a
            // real failure surfaces as the write's exception.
            file.parentFile?.mkdirs()
            // use closes the file even when copying fails. input is not closed here; its caller
            // owns it.
            file.outputStream().use { input.copyTo(it) }
            file
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag saveStream() : $directory/$fileName" }
            // Drops a partly written file, so a failed save leaves nothing behind for exists() to
            // find.
            file.delete()
            null
        }
    }

    /** Stores [bitmap] as a PNG; null when it could not be written. */
    fun saveBitmap(directory: String, fileName: String, bitmap: Bitmap): File? {
        val file = getFile(directory, fileName)
        return try {
            file.parentFile?.mkdirs()
            // The quality of 100 is ignored for PNG, which is lossless.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag saveBitmap() : $directory/$fileName" }
            file.delete()
            null
        }
    }

    /** Deletes the file or folder at [path] with all it holds. */
    fun delete(path: String) {
        // Works for a file or a folder; nothing happens for a missing path.
        File(baseFolder, path).deleteRecursively()
    }
}
