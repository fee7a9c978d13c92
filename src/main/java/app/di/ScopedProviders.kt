package app.di

import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * Scoped providers of the app component: each id's binding is built once by
 * [AppComponent.SwitchingProvider] and then reused (the typed form of [CallbackAdapter.providerFor]).
 */
object ScopedProviders {
    /**
     * DoubleCheck builds once even when first calls come at the same time, then returns that one
     * instance.
     */
    @JvmStatic
    fun <T> create(appComponent: AppComponent, id: Int): Provider<T> =
        DoubleCheck.provider(AppComponent.SwitchingProvider<T>(appComponent, id))
}
