/*
 * Shares one background thread pool and one main-thread Handler. The pool is built lazily on the
 * first getExecutor or getInstance call and reused after that.
 */
package app.core2

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object TaskExecutor {

    /**
     * ExecutorFactory is the lazy initializer, so newCachedThreadPool runs once, and the default
     * synchronized lazy mode guards that first access.
     */
    private val executor by lazy(ExecutorFactory)

    val mainHandler = Handler(Looper.getMainLooper())

    /** The SDK's pool, as the in-app module names it. */
    internal fun getInstance(): ExecutorService = getExecutor()

    internal fun getExecutor(): ExecutorService {
        return executor
    }

    private object ExecutorFactory : () -> ExecutorService {
        override fun invoke(): ExecutorService {
            return Executors.newCachedThreadPool()
        }
    }
}
