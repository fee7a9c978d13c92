package app.tracking

/** A singleton binding of the app component that no screen asks for yet. */
interface ContentTracker
