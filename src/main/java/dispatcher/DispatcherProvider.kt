package dispatcher

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the view models and screens run their work on; injected so that a
 * test can hand in its own.
 */
interface DispatcherProvider {
    fun io(): CoroutineDispatcher
    fun main(): CoroutineDispatcher
    fun default(): CoroutineDispatcher
}
