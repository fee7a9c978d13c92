package app.window

import util.Consumer

/**
 * Host for multi-window mode listeners; each listener added here must be removed with the same
 * instance to stop receiving changes.
 */
internal interface MultiWindowModeListenerHost {
    /**
     * Adds a listener that will be called when the multi-window mode changes.
     *
     * @param listener The listener to add.
     */
    fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeChangedInfo>)

    /**
     * Removes a listener that will be called when the multi-window mode changes.
     *
     * @param listener The listener to remove.
     */
    fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeChangedInfo>)
}
