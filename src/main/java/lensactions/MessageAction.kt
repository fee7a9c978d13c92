package lensactions

/**
 * A piece of work handed to the SDK's coordinator, named by its tag. A synchronous action runs
 * on the caller's thread; the others run on the coordinator's own thread.
 */
class MessageAction(
    val tag: String,
    val isSynchronous: Boolean,
    private val block: () -> Unit
) : Runnable {
    /**
     * Runs the block on whichever thread calls run, and exceptions reach that thread.
     */
    override fun run() {
        block()
    }
}
