package com.miteria.lens

import android.content.Context

/**
 * An interface that all events must implement
 */
interface TrackableEvent {

    /**
     * Event need to know how to build themselves ready to be sent
     */
    fun buildPayload(context: Context): Payload

    /**
     * Builders generate this id, and both base event classes reject an empty one.
     */
    val eventId: String
}
