package app.window

import util.Consumer

/**
 * Host for picture-in-picture mode listeners; removal needs the same listener instance that was
 * added, otherwise it keeps being called.
 */
internal interface PictureInPictureListenerHost {
    /**
     * Adds a listener that will be called when the picture in picture mode changes.
     *
     * @param listener The listener to add.
     */
    fun addOnPictureInPictureModeChangedListener(
        listener: Consumer<PictureInPictureModeChangedInfo>,
    )

    /**
     * Removes a listener that will be called when the picture in picture mode changes.
     *
     * @param listener The listener to remove.
     */
    fun removeOnPictureInPictureModeChangedListener(
        listener: Consumer<PictureInPictureModeChangedInfo>,
    )
}
