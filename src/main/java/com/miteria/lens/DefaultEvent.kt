/*
 * An event whose payload layout depends on which optional data it carries. The builder's fields
 * are set through chained setters, and the constructor also takes an object used as a fallback
 * source for the screen name. buildPayload puts type, name and any message into an event map,
 * collects page properties into pb and the url into pbPage, and then picks one of three layouts.
 * All three layouts reuse the time, screen and user helpers from BaseEvent2.
 */
package com.miteria.lens

import android.content.Context
import java.lang.ref.WeakReference
import java.util.HashMap

class DefaultEvent(builder: Payload<*>, currentObj: Any?) : BaseEvent2(builder) {
    private val eventName: String?
    private val eventType: String?
    private val message: String?
    private val url: String?
    private var pageProperties: HashMap<String, Any> = HashMap()
    private val screenName: String?
    private val screenSource: Any?

    abstract class Payload<T : Payload<T>?> : BaseEventBuilder<T?>() {
        var type: String? = null
        var name: String? = null
        var screenName: String? = null
        var properties: HashMap<String, Any> = HashMap()
        var url: String? = null
        var message: String? = null
    }

    /**
     * build returns this same builder; it must be passed to DefaultEvent(...) together with the
     * screen object.
     */
    class Builder : Payload<Builder?>() {
        public override fun self(): Builder {
            return this
        }

        fun eventName(eventName: String?) = apply { name = eventName }
        fun eventType(eventType: String?) = apply { type = eventType }
        fun requestUrl(requestUrl: String?) = apply { url = requestUrl }
        fun message(message: String?) = apply { this.message = message }
        fun eventData(eventData: HashMap<String, Any>?) = apply { eventData?.let { properties = it } }
        fun screenName(screenName: String?) = apply { this.screenName = screenName }
        fun build() = this
    }

    override fun buildPayload(ctx: Context): com.miteria.lens.Payload {
        val contextRef = WeakReference<Context?>(ctx)
        val pb = EventParams()
        val pbEvent = EventParams()
        val pbPage = EventParams()

        pbEvent.putString("type", eventType)
        pbEvent.putString("name", eventName)

        if (!message.isNullOrEmpty()) {
            pbEvent.putString("message", message)
        }
        if (!url.isNullOrEmpty()) {
            pbPage.putString("url", url)
        }

        // Top-level HashMap values become maps, HashMap values inside them become maps as well,
        // and anything deeper is stored unchanged. For example,
        // {"cart":{"items":{"sku":"x"}},"total":5} gives pb cart → items → sku plus total 5. Null
        // values are skipped by putValue.
        if (pageProperties.isNotEmpty()) {
            for ((key, value) in pageProperties.entries) {
                if (value is HashMap<*, *>) {
                    val map = EventParams()
                    for ((key, value) in value.entries.iterator()) {
                        if (value is HashMap<*, *>) {

                            val map2 = EventParams()
                            for ((key, value) in value.entries.iterator()) {
                                map2.putValue(key as String, value)
                            }
                            map.putValue(key as String, map2.getData())

                        } else {
                            map.putValue(key as String, value)
                        }
                    }
                    pb.putValue(key, map.getData())
                } else {
                    pb.putValue(key, value)
                }
            }
        }

        // Page data or properties are nested into the event as "prop" (and "page"); otherwise the base layout is used
        if(pbPage.getData().isNotEmpty()) {
            // With a url present, "prop" is added even when pb is empty, because putValue skips
            // only null.
            val context = contextRef.get()
            val userContextRef = WeakReference<Context?>(context)
            pbEvent.putString("id", eventId)
            pbEvent.putValue("prop", pb.getData())
            val params = EventParams()
            params.putValue("event", pbEvent.getData())
            params.putValue("date", buildTimePayload().getData())
            params.putValue("screen", buildScreenPayload(screenSource, screenName).getData())
            params.putValue("user", buildUserPayload(userContextRef.get()).getData())
            params.putValue("page", pbPage.getData())
            return params
        } else if (pb.getData().isNotEmpty()) {
            val context = contextRef.get()
            val userContextRef = WeakReference<Context?>(context)
            pbEvent.putString("id", eventId)
            pbEvent.putValue("prop", pb.getData())
            val params = EventParams()
            params.putValue("event", pbEvent.getData())
            params.putValue("date", buildTimePayload().getData())
            params.putValue("screen", buildScreenPayload(screenSource, screenName).getData())
            params.putValue("user", buildUserPayload(userContextRef.get()).getData())
            return params
        } else {
            // With neither, fillPayload stamps the id and returns event, date, screen and user, so
            // the three layouts differ only in "prop" and "page".
            return super.fillPayload(
                pbEvent,
                contextRef.get(),
                screenSource,
                screenName
            )
        }
    }

    /**
     * @see BaseEvent2.BaseEvent2
     * @param builder - events data
     */
    init {
        Preconditions2.checkNotNull(builder.name)
        Preconditions2.checkArgument(builder.name!!.length != 0, "eventName cannot be empty")
        // The object is kept as given and is read only for its class name when no screen name was
        // set.
        this.screenSource = currentObj
        this.url = builder.url
        this.eventName = builder.name
        this.message = builder.message
        this.eventType = builder.type
        this.pageProperties = builder.properties
        this.screenName = builder.screenName
    }

}
