/*
 * Downloads one campaign asset and saves it under the campaign's html directory, or skips the
 * download when the file is already stored. A present or newly saved file adds one to the shared
 * successCount[0]. doneLatch is counted down once at the end of every run, including after a
 * failure, so a thread waiting on the latch is released once every task has finished.
 */
package inapp.data

import app.analytics.SessionExpiryLogSupplier
import logging.Logger
import java.net.URL
import java.util.concurrent.CountDownLatch

/**
 * Task class to handle the downloading and saving of assets.
 */
internal class AssetDownloadTask(
    private val fileManager: InAppFileManager,
    private val campaignId: String,
    private val assetPath: String,
    private val assetUrl: String,
    private val successCount: IntArray,
    private val doneLatch: CountDownLatch,
) : Runnable {
    override fun run() {
        val fileStorage = fileManager.fileStorage
        val sdkInstance = fileManager.sdkInstance

        val isDownloadSuccess = try {
            // The name is everything after the first "/" at or after index 6; for
            // "assets/img/a.png" the slash is at index 6, so the name is "img/a.png". With no such
            // slash, indexOf gives -1 and the name is the whole path.
            val assetName = assetPath.substring(assetPath.indexOf("/", 6) + 1)
            // Removing the name leaves the leading part, such as "assets/".
            var directorPath = assetPath.replace(assetName, "")
            // For that example the directory becomes "<campaignId>/html/assets/"; a path that is
            // only a name keeps an empty directory.
            directorPath = if (directorPath.isNotEmpty()) {
                "$campaignId/html/$directorPath"
            } else {
                directorPath
            }

            if (fileStorage.exists(directorPath, assetName)) {
                // Asset already exists, consider it a success
                Logger.print(
                    repository = sdkInstance.repository,
                    message = DeviceLogSupplier(
                        fileManager = fileManager,
                        assetPath = assetPath,
                        staticVal = 1
                    )
                )
                true
            } else {
                val filePathUrl = URL(assetUrl)
                val input = filePathUrl.openStream()
                val isSaved = fileStorage.saveStream(directorPath, assetName, input) != null
                Logger.print(
                    repository = sdkInstance.repository,
                    message = {
                        "${fileManager.TAG} downloadAndSaveFiles() : " +
                                "isDownloadSuccess: ," +
                                "$isSaved  file: $assetPath, fileUrl: $assetUrl"
                    }
                )
                input.close()
                isSaved
            }
        } catch (ex: Throwable) {
            Logger.print(
                repository = sdkInstance.repository,
                level = 1,
                throwable = ex,
                message = SessionExpiryLogSupplier(fileManager, 7)
            )
            false
        }

        // Update success count and signal completion
        if (isDownloadSuccess) {
            successCount[0]++
        }
        // This runs after the try and catch, so the latch is counted down even when the download
        // throws.
        doneLatch.countDown()
    }
}
