package dispatcher

import kotlinx.coroutines.CoroutineDispatcher

/** The coroutine dispatchers screens, view models and helpers run their work on. */
interface DispatcherProvider {
    /**
     * Callers take dispatchers from here, so tests can supply their own.
     */
    fun io(): CoroutineDispatcher
    fun main(): CoroutineDispatcher
    fun default(): CoroutineDispatcher
}
