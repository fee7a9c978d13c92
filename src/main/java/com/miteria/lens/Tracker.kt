package com.miteria.lens

/** Something events are handed to for sending. */
interface Tracker {
    /**
     * Events of every kind go through this one method.
     */
    fun track(event: TrackableEvent)
}
