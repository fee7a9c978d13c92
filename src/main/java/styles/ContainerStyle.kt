package styles

/**
 * The style of a native in-app's primary container; [animation] is null when it has none.
 */
class ContainerStyle(val animation: Animation?) {

    /**
     * [exitAnimation] is an animation resource id, or -1 for none.
     */
    class Animation(val exitAnimation: Int)
}
