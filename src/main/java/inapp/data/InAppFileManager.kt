package inapp.data

import lifecycle.ModuleCache
import logging.Logger
import model.SdkComponents
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import moengage.core.encryption.FileStorage
import java.io.File
import java.io.InputStream
import java.net.URL
import java.security.NoSuchAlgorithmException

/**
 * Responsible for managing file operations related to in-app campaigns.
 *
 * This includes downloading, storing, retrieving, and deleting media assets
 * such as images, GIFs, videos, and HTML files for in-app campaigns.
 *
 * @property sdkInstance The SDK configuration and state information
 */
internal class InAppFileManager(context: Context,val sdkInstance: SdkComponents) {

    /**
     * Tag used for logging identification
     */
    internal val TAG = "InApp_8.7.0_InAppFileManager"

    /**
     * Every path handed to this storage is relative to it and starts with a campaign ID.
     */
    internal val fileStorage = FileStorage(context = context,sdkInstance = sdkInstance)


    // ──────────────────────────────────────────────────────────────────────────────
    // PUBLIC API METHODS
    // ──────────────────────────────────────────────────────────────────────────────

    /**
     * Deletes HTML assets for a set of campaign IDs.
     *
     * @param campaignIds A set of campaign IDs for which to delete HTML assets
     */
    internal fun deleteHtmlAssets(campaignIds: Set<String>) {
        // An empty set deletes nothing; each campaign loses only its html subfolder.
        campaignIds.forEach { campaignId ->
            Logger.print(repository = sdkInstance.repository, level = 3) {
                "$TAG deleteHtmlAssetsForCampaignIds() : campaignId:$campaignId"
            }
            val directoryPath = "$campaignId/html"
            fileStorage.delete(directoryPath)
        }
    }

    /**
     * Deletes images for a given set of campaign IDs.
     *
     * @param campaignIds A set of campaign IDs whose images need to be deleted
     */
    internal fun deleteImages(campaignIds: Set<String>) {
        // This deletes each campaign's whole folder, html assets included.
        Logger.print(sdkInstance.repository) { "$TAG deleteImagesForCampaignIds() : Deleting images for campaigns" }
        campaignIds.forEach { campaignId ->
            fileStorage.delete(campaignId)
        }
    }

    /**
     * Retrieves or downloads a GIF file from the specified URL.
     *
     * This method checks if the GIF is already in storage, and if not,
     * downloads it and stores it in the campaign directory.
     *
     * @param gifUrl The URL of the GIF to download
     * @param campaignName The campaign identifier for storage organization
     * @return File object pointing to the GIF if successful, null otherwise
     */
    internal fun getGif(gifUrl: String, campaignName: String): File? {
        return try {
            // The same URL always maps to the same name, so a second call reuses the stored file.
            val fileName = "${gifUrl.toFileName()}.gif"
            if (fileStorage.exists(campaignName, fileName)) {
                return fileStorage.getFile(campaignName, fileName)
            } else {
                val filePathUrl = URL(gifUrl)
                // This stream is never closed here, on success or on failure.
                val input: InputStream = filePathUrl.openStream()
                val savedFile = fileStorage.saveStream(campaignName, fileName, input)
                return savedFile
            }
        } catch (ex: Throwable) {
            Logger.print(repository = sdkInstance.repository, level = 1, throwable = ex) {
                "$TAG  getGifFromUrl() : "
            }
            null
        }
    }

    /**
     * Retrieves or downloads an image from the specified URL.
     *
     * This method handles both remote URLs and drawable resources. It checks if the image
     * is already in storage, and if not, downloads it. For drawable resources, it retrieves
     * the resource ID dynamically.
     *
     * @param context The context for resource access
     * @param imageUrl The URL of the image or drawable resource name
     * @param campaignName The campaign identifier for storage organization
     * @return Bitmap of the image if successful, null otherwise
     */
    internal fun getImage(context: Context, imageUrl: String, campaignName: String): Bitmap? {
        return try {
            var image: Bitmap? = null
            // Only http and https prefixes count as remote; anything else is looked up as a
            // drawable name.
            if (imageUrl.startsWith("https://") || imageUrl.startsWith(
                    "http://"
                )
            ) {
                val fileName = imageUrl.toFileName()
                if (fileStorage.exists(campaignName, fileName)) {
                    // decodeFile returns null for an unreadable file, so a corrupt cached file
                    // gives null and is not downloaded again.
                    image = BitmapFactory.decodeFile(fileStorage.getFilePath(campaignName, fileName))
                } else {
                    Logger.print(
                        repository = sdkInstance.repository,
                        message = ImageDownloadLogMessage(rowNum = 10, fileManager = this, imageUrl = imageUrl)
                    )
                    image = imageUrl.downloadBitmap()
                    if (image != null) {
                        // The bitmap is saved only when the download gave one, so a failed
                        // download leaves nothing stored and the next call tries again.
                        fileStorage.saveBitmap(campaignName, fileName, image)
                    }
                }
            } else {
                var resourceIdentifier =
                    context.resources.getIdentifier(imageUrl, "drawable", context.packageName)
                // getIdentifier returns 0 for an unknown name; in that case image stays null.
                if (resourceIdentifier != 0) {
                    image = BitmapFactory.decodeResource(context.resources, resourceIdentifier)
                }
            }

            image
        } catch (ex: Throwable) {
            Logger.print(repository = sdkInstance.repository, level = 1, throwable = ex) {
                "$TAG  getImageFromUrl() : "
            }
            null
        }
    }

    /**
     * Retrieves or downloads a video from the specified URL.
     *
     * This method checks if the video is already in storage, and if not,
     * downloads it and stores it in the campaign directory.
     *
     * @param videoUrl The URL of the video
     * @param campaignName The campaign identifier for storage organization
     * @return Uri of the video file if successful, null otherwise
     */
    @Throws(NoSuchAlgorithmException::class)
    internal fun getVideo(videoUrl: String, campaignName: String): Uri? {
        Logger.print(sdkInstance.repository) {
            "$TAG getVideo(): will try to fetch video from the url for campaignId: $campaignName, url: $videoUrl"
        }
        return try {
            val fileName = videoUrl.toFileName()
            if (fileStorage.exists(campaignName, fileName)) {
                // A stored file is returned right away, with no download and no background
                // listener added.
                return Uri.fromFile(fileStorage.getFile(campaignName, fileName))
            } else {
                val url = URL(videoUrl)
                val inputStream: InputStream = url.openStream()

                // Lets the stream be closed if the app goes to background during the download
                val inAppStreamCloser = InAppStreamCloser(inputStream, this)
                // The closer is added before saving, so a long download can be stopped when the
                // app goes to background; it is never removed here.
                ModuleCache.listeners.add(inAppStreamCloser)

                val savedFile = fileStorage.saveStream(campaignName, fileName, inputStream)
                // When saving gives null the block is skipped, and the function ends up returning
                // null.
                savedFile?.let {
                    inputStream.close()
                    return Uri.fromFile(savedFile)
                }
            }
        } catch (ex: Throwable) {
            Logger.print(repository = sdkInstance.repository, level = 1, throwable = ex) {
                "$TAG getVideo(): "
            }
            null
        }
    }


}
