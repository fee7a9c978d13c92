/*
 * Runs each command immediately on the calling thread, with no queue.
 */
package app.tasks3

import java.util.concurrent.Executor

object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
