/*
 * Turns a builder's event name and parameter map into a payload for the collector. The init block
 * checks that a name was set and is not empty, then keeps the builder's map. buildPayload copies
 * the eight crash keys into one EventParams and, depending on the config's isCustomType flag,
 * either nests them under "data" with id, date and user fields or hands them to fillPayload.
 */
package com.miteria.lens

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Representation of an Tracking Event to be sent to the collector.
 *
 *
 * By default, the Map this event is backed by is a HashMap.
 */

@Suppress("unused","UnusedDataClassCopyResult")
internal class TrackingEvent // constructor
    (
    builder: Builder<*>,
    internal val context: Any?
) : BaseEvent2(builder) {
    private var data = HashMap<String?, Any?>()
    private val eventName: String

    private val type = "generic"

    init {
        Preconditions2.checkNotNull(builder.eventName)
        // An unset name fails at the !! at the latest, and an empty one fails the checkArgument
        // below.
        val eventName = builder.eventName!!
        Preconditions2.checkArgument(eventName.isNotEmpty(), "eventName cannot be empty")
        this.eventName = eventName
        this.data = builder.params
    }

    override fun buildPayload(context: Context): EventParams {

        val context = WeakReference(context)
        val contextPayload = EventParams()
        contextPayload.putString("type", type)
        contextPayload.putString("name", eventName)
        // Only these eight keys are copied, and a key missing from the map is read as null. An
        // empty map leaves just type and name.
        if (!this.data.isEmpty()) {
            run {
                contextPayload.putValue("message", data["message"])
                contextPayload.putValue("crashStackTrace", data["crashStackTrace"])
                contextPayload.putValue("crashThreadName", data["crashThreadName"])
                contextPayload.putValue("crashThreadId", data["crashThreadId"])
                contextPayload.putValue("crashLineNumber", data["crashLineNumber"])
                contextPayload.putValue("crashClassName", data["crashClassName"])
                contextPayload.putValue("crashExceptionName", data["crashExceptionName"])
                contextPayload.putValue("crashIsFatal", data["crashIsFatal"])
            }
        }

        return if (Lens.lensConfig().isCustomType) {

            // The custom shape nests the crash fields under data and adds the base event's id, its
            // timestamp and a user payload.
            val weakContext = WeakReference(context.get())
            val eventData = EventParams()
            eventData.putString("id", eventId)
            eventData.putString("name", eventName)
            eventData.putString("type", type)
            eventData.putValue("data", contextPayload.getData())
            eventData.putValue("date", timestamp)
            eventData.putValue("user", buildUserPayload(weakContext.get()).getData())
            eventData
        } else {

            this.fillPayload(contextPayload, context.get(), this.context, null)
        }
    }

    abstract class Builder<T : Builder<T?>?> : BaseEventBuilder<T?>() {
        var eventName: String? = null
            private set

        var params = HashMap<String?, Any?>()
            private set

        fun setEventName(eventName: String?): T? {
            this.eventName = eventName
            return self()
        }

        /**
         * Keeps the caller's map itself rather than a copy, so later edits to it show up in the
         * event.
         */
        fun setParams(data: HashMap<String?, Any?>): T? {
            this.params = data
            return self()
        }
    }

    /** Concrete builder for generic events.  */
    class GenericBuilder : Builder<GenericBuilder?>() {
        override fun self(): GenericBuilder {
            return this
        }
    }
}
