package state

/** A value that one thread sets and others read. */
class DeleteCallbackListener<T>(@Volatile var value: T)
