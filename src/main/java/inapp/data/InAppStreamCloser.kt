/*
 * Closes a download stream when the app goes to the background, which ends a save that is still
 * reading from it.
 */
package inapp.data

import appstate.AppStateListener
import logging.Logger
import android.content.Context
import java.io.InputStream

/**
 * Responsible for cleaning up video stream resources.
 */
internal class InAppStreamCloser(
    private val stream: InputStream,
    private val fileManager: InAppFileManager,
) : AppStateListener {
    override fun onAppBackground(context: Context) {
        try {
            stream.close()
        } catch (ex: Throwable) {
            // A failure while closing is only logged at level 1 and is not rethrown, so the
            // background callback itself does not throw.
            Logger.print(
                repository = fileManager.sdkInstance.repository,
                level = 1,
                throwable = ex
            ) {
                "${fileManager.TAG} getVideo(): onAppBackground() : "
            }
        }
    }
}
