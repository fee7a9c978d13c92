package app.meta

/** How long (ms) the in-app campaign meta is kept before it is fetched again. */
class SyncInterval(val interval: Long)
