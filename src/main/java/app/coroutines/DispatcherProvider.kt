package app.coroutines

/** The app's one dispatcher provider, under this package's name. */
typealias DispatcherProvider = dispatcher.DispatcherProvider
