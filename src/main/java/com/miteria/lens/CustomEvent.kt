/*
 * Defines an event with a required name, an optional type and caller-supplied properties, which
 * buildPayload writes into one mostly flat map. The Builder collects fields through chained
 * setters, and build returns the builder itself, which is then handed to the constructor.
 * buildPayload writes name, type, id and date at the top level and nests the user info under
 * "user". It then copies the custom properties: strings go in as they are, HashMap values become
 * one-level nested maps, and values of any other type are dropped.
 */
package com.miteria.lens

import android.content.Context
import java.lang.ref.WeakReference
import java.util.HashMap

class CustomEvent(builder: Payload<*>) : BaseEvent(builder) {
    private val eventName: String?
    private val eventType: String?
    private var customProperties: HashMap<String, Any> = HashMap()

    abstract class Payload<T : Payload<T?>?> : BaseEvent.Builder<T?>() {
        var type: String? = null
        var name: String? = null
        var properties: HashMap<String, Any> = HashMap()
    }

    class Builder : Payload<Builder?>() {
        override fun self(): Builder {
            return this
        }

        fun eventName(eventName: String?) = apply { name = eventName }
        fun eventType(eventType: String?) = apply { type = eventType }
        /**
         * A null argument keeps the current map. A non-null map is stored as the same instance, so
         * later changes the caller makes to it still show in the event.
         */
        fun eventData(eventData: HashMap<String, Any>?) = apply { eventData?.let { properties = it } }
        /**
         * Returns the builder, not an event; it must be passed to CustomEvent(...).
         */
        fun build() = this
    }

    override fun buildPayload(ctx: Context): com.miteria.lens.Payload {
        val contextRef = WeakReference<Context?>(ctx)
        val p = EventParams()

        p.putString("name", eventName)
        p.putString("type", eventType)
        p.putString("id", eventId)
        p.putString("date", timestamp)

        // This block repeats the user map that BaseEvent2.buildUserPayload builds: config entries
        // first, then "dId" and "aId" when they are available.
        val context = contextRef.get()
        val contextRef2 = WeakReference<Context?>(context)
        val up = EventParams()
        val uid: String? = EventTracker.getInstance().getUserIdValue()

        val baseUserData: Map<String, Any>? = Lens.lensConfig().trackerConfig().getUserDataMap()

        if (baseUserData != null && !baseUserData.isEmpty()) {
            for ((key, value) in baseUserData.entries) {
                up.putValue(key, value)
            }
        }

        if (!uid.isNullOrEmpty())
            up.putString("dId", uid)

        val context2 = contextRef2.get()
        if (context2 != null) {
            up.putString("aId", LensUtil.getAndroidId(context2))
        }
        p.putValue("user", up.getData())

        // For example, {"plan":"pro","meta":{"a":1},"count":3} adds "plan" and nested "meta" but
        // drops "count". A property key such as "name" replaces the earlier top-level value,
        // because it is written later.
        if (customProperties.isNotEmpty()) {
            for ((key, value) in customProperties.entries) {
                println("$key : $value")
                if (value is String) {
                    p.putString(key, value)
                } else if (value is HashMap<*, *>) {
                    val map = EventParams()
                    for ((key, value) in value.entries.iterator()) {
                        map.putValue(key as String, value)
                    }
                    p.putValue(key, map.getData())
                }
            }

        }

        return p
    }

    /**
     * Constructor
     *
     * @param builder Builder pattern class.
     */
    init {
        Preconditions2.checkNotNull(builder.name)
        // An empty name is rejected with this message before any field is set.
        Preconditions2.checkArgument(builder.name!!.length != 0, "eventName cannot be empty")
        this.eventName = builder.name
        this.customProperties = builder.properties
        this.eventType = builder.type
    }
}
