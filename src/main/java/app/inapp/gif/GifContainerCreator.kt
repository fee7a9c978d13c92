package app.inapp.gif

/**
 * Creates the container of a resizeable GIF; [tag] labels its log lines.
 */
internal class GifContainerCreator {
    /**
     * Starts each of this class's log lines, so the logs can be searched for it.
     */
    val tag = "InApp_8.7.0_GifContainerCreator"
}
