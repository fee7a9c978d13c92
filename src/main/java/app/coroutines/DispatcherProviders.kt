package app.coroutines

import dispatcher.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Hands out the app's [DispatcherProvider]: the standard IO, main and default dispatchers. */
object DispatcherProviders {
    /**
     * Each call returns a new provider object, but all of them hand out the same shared
     * dispatchers.
     */
    @JvmStatic
    fun create(): DispatcherProvider = object : DispatcherProvider {
        override fun io(): CoroutineDispatcher = Dispatchers.IO
        override fun main(): CoroutineDispatcher = Dispatchers.Main
        override fun default(): CoroutineDispatcher = Dispatchers.Default
    }
}
