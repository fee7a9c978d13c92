/*
 * Turns a finished Task into a continuation outcome: failure, cancellation or success with the
 * result.
 */
package app.tasks3

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation

class PushConfig<T>(
    @JvmField val continuation: CancellableContinuation<T>
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        val e = task.exception
        // The exception is checked first, so a task that has an exception always resumes as a
        // failure.
        if (e == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(e))
        }
    }
}
