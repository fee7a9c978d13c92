/*
 * Abstract base for events that assemble a nested payload. A subclass passes its own event map to
 * fillPayload, which stamps the id into that map and combines it with date, screen and user
 * sub-maps built by the helper methods. The builder generates the id and timestamp when it is
 * created. The init block rejects a blank id before copying both values. User data merges the
 * tracker config's map with the stored user id and the Android id.
 */
package com.miteria.lens

import android.content.Context
import java.lang.ref.WeakReference
import java.util.HashMap

abstract class BaseEvent2 protected constructor(builder: BaseEventBuilder<*>) :
    TrackableEvent {
    protected var timestamp: String? = null
    final override val eventId: String
    /**
     * Builder for Event, which all event builders extend
     */
    abstract class BaseEventBuilder<T : BaseEventBuilder<T>?> {
        val propertyMap: HashMap<String, JsonPayload> = HashMap()
        var userData = HashMap<String, Any>()
        var eventId: String
        var timestamp: String

        protected abstract fun self(): T

        init {
            this.eventId = LensUtil.generateId()
            this.timestamp = LensUtil.currentTimestamp()
        }
    }

    /**
     * putString skips null or empty values, so a missing timestamp yields an empty "time" map
     * rather than a null entry.
     */
    fun buildTimePayload(): EventParams {

        val dte = EventParams()

        dte.putString("time", this.timestamp)

        return dte
    }

    /**
     * The caller's pb is changed in place because "id" is written into it. The result always has
     * the keys event, date, screen and user, since putValue drops only null and the sub-maps are
     * never null, even when empty.
     */
    fun fillPayload(pb: EventParams, context: Context?, currentObj: Any?, currentScreen: String?): EventParams {

        pb.putString("id", eventId)

        val params = EventParams()
        params.putValue("event", pb.getData())
        params.putValue("date", this.buildTimePayload().getData())
        params.putValue("screen", this.buildScreenPayload(currentObj, currentScreen).getData())
        params.putValue("user", this.buildUserPayload(context).getData())
        return params
    }

    /**
     * Config entries are written first, so a config key named "dId" or "aId" is overwritten by the
     * stored user id or the Android id. A null context simply leaves out "aId".
     */
    fun buildUserPayload(context: Context?): EventParams {

        val contextRef = WeakReference<Context?>(context)
        val up = EventParams()
        val uid: String? = EventTracker.getInstance().getUserIdValue()

        val baseUserData: Map<String, Any>? = Lens.lensConfig().trackerConfig().getUserDataMap()

        if (baseUserData != null && !baseUserData.isEmpty()) {
            for ((key, value) in baseUserData.entries) {
                up.putValue(key, value)
            }
        }

        if ((!uid.isNullOrEmpty()))
            up.putString("dId", uid)

        val context2 = contextRef.get()
        if (context2 != null) {
            up.putString("aId", LensUtil.getAndroidId(context2))
        }
        return up
    }

    /**
     * An explicit name wins. For example, currentScreen "" with a MainActivity object gives
     * "MainActivity", and with no object the map stays empty.
     */
    fun buildScreenPayload(currentObj: Any?, currentScreen: String?): EventParams {

        val sp = EventParams()
        if (!currentScreen.isNullOrEmpty()) {
            sp.putString("name", currentScreen)
        } else if (currentObj != null) {
            sp.putString("name", currentObj.javaClass.simpleName)
        }
        return sp
    }

    /**
     * The checks run before any field is assigned, so a rejected builder never produces a partly
     * filled event.
     */
    init {
        Preconditions2.checkNotNull(builder.propertyMap)
        Preconditions2.checkNotNull(builder.userData)
        Preconditions2.checkNotNull(builder.eventId)
        Preconditions2.checkArgument(builder.eventId.length != 0, "eventId cannot be empty")
        this.timestamp = builder.timestamp
        this.eventId = builder.eventId
    }
}
