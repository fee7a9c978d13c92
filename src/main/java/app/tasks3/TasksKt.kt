/*
 * Suspends until a Task finishes, then returns its result or throws its exception or a
 * CancellationException.
 */
package app.tasks3

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    // Finished tasks are read without suspending, and the listener for unfinished ones runs on the
    // thread that completes the task.
    if (!isComplete) {
        return suspendCancellableCoroutine { cont ->
            val executor: Executor = DirectExecutor
            val listener = PushConfig(cont)
            addOnCompleteListener(executor, listener)
        }
    }

    val exception = exception
    if (exception != null) throw exception
    return if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result
}
