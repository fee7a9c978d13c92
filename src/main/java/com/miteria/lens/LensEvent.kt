/*
 * Validates a builder's fields into an event and flattens it into an EventParams payload. The
 * payload holds name, type, id, date, user, data and page. The user map merges the configured user
 * data, the tracker's device id and the Android id. Properties are copied with nulls dropped, up
 * to two levels of nested HashMaps.
 */
package com.miteria.lens

import android.content.Context

import java.lang.ref.WeakReference

/**
 * An [LensEvent] represents an event or request that describes some user interaction
 * with your application -- for example, an action the user took in your app (such as button click
 * or a screen view) or an error that took place (such as a failed download).
 */
class LensEvent internal constructor(builder: EventBuilder<*>) : BaseEvent(builder) {

   /**
    * Replaced in init by the builder's map.
    */
   var properties = HashMap<String, Any?>()
   var pageParams = HashMap<String, String>()

  val eventName: String
  val eventType: String?

  abstract class EventBuilder<T : EventBuilder<T?>?> : BaseEvent.Builder<T?>() {

    var eventType: String? = null

    var category: String? =null

    var   eventName: String? = null
    var   properties: HashMap<String, Any?>  = HashMap()
    var pageParams: HashMap<String, String> =HashMap()
    var label: String? = null

  }

  internal class DefaultEventBuilder : EventBuilder<DefaultEventBuilder?>() {
    override fun self(): DefaultEventBuilder {
      return this
    }

    fun eventName(eventName: String?) = apply { this.eventName = eventName }
    fun eventType(eventType: String?) = apply { this.eventType = eventType }
    /**
     * Properties are copied into a new map. A null argument leaves the existing map as it is.
     */
    fun properties(properties: HashMap<String, Any>?) = apply { properties?.let { this.properties = HashMap(it) } }
    fun category(category: String?) = apply { this.category = category }
    /**
     * Unlike properties, this map is stored as given, not copied.
     */
    fun pageParams(pageParams: HashMap<String, String>?) = apply { pageParams?.let { this.pageParams = it } }
    fun label(label: String?) = apply { this.label = label }
    fun build() = this
  }

  /**
   * Validates and initializes this instance.
   *
   * @param builder An event builder with the event's fields
   */
  init {
    // A null name throws IllegalStateException; an empty name is rejected on the next line.
    checkNotNull(builder.eventName)
    Preconditions2.checkArgument(builder.eventName!!.isNotEmpty(), "eventName cannot be empty")
    eventName = builder.eventName!!
    eventType = builder.eventType
    // The builder's maps are assigned directly, so the event and the builder share them.
    properties = builder.properties
    pageParams = builder.pageParams
  }

  override fun buildPayload(ctx: Context): Payload {
    val cxt = WeakReference(ctx)
    val event = EventParams()
      event.add("name", eventName)
      event.add("type", eventType)
      event.add("id", eventId)
      event.add("date", timestamp)
    val context = cxt.get()
    val weakContext = WeakReference(context)
    val user = HashMap<String, Any>()
    val dId = EventTracker.getInstance().getUserIdValue()
    val config = Lens.lensConfig().trackerConfig().getUserDataMap()
    // Config entries with null values are skipped and logged at verbose level.
    if (config != null && !config.isEmpty()) {
      for ((key, value) in config) {
        if (value != null) {
          user[key] = value
        } else {
          LensLog.verbose(
            "b0",
            "The keys value is empty, returning without adding key: %s",
            key
          )
        }
      }
    }

    // Only a non-empty device id is added
    if (!dId.isNullOrEmpty()) {
      // This is written after the config loop, so it replaces any config entry that is also keyed
      // "dId".
      user["dId"] = dId
    }
    // "aId" is added only if the context is still reachable and the Android id is non-empty. It
    // also replaces a config entry with the same key.
    weakContext.get()?.apply {
      val aid = LensUtil.getAndroidId(this)
      if (!aid.isNullOrEmpty()) {
        user["aId"] = aid
      } else {
        LensLog.verbose(
          "b0",
          "The keys value is empty, returning without adding key: %s",
          "aId"
        )
      }
    }
    event.add("user", user)
    val data = HashMap<String, Any?>()
    // The "data" key is added only when there are properties.
    if (properties.isNotEmpty()) {
      for ((key, value) in properties) {

        // Nested HashMaps are rebuilt without nulls to two levels, and deeper values are kept as
        // they are. For example, {"a": {"b": {"c": null, "d": 1}}, "e": null} becomes {"a": {"b":
        // {"d": 1}}}.
        if (value is HashMap<*, *>) {
          val map = HashMap<String, Any?>()
          // The keys of the nested map are treated as strings.
          value as HashMap<String, Any?>
          for ((key1, value1) in value) {

            if (value1 is HashMap<*, *>) {
              val map1 = HashMap<String, Any?>()
              value1 as HashMap<String, Any?>
              for ((key2, value2) in value1) {

                if (value2 != null) {
                  map1[key2] = value2
                } else {
                  LensLog.verbose(
                    "b0",
                    "The keys value is empty, returning without adding key: %s", key2
                  )
                }

              }
              map[key1] = map1
            } else if (value1 != null) {
              map[key1] = value1
            } else {
              LensLog.verbose(
                "b0",
                "The keys value is empty, returning without adding key: %s", key1
              )
            }
          }
          data[key] = map
        } else if (value != null) {
          data[key] = value
        } else {
          LensLog.verbose(
            "b0",
            "The keys value is empty, returning without adding key: %s", key
          )
        }
      }
      event.add("data", data)
    }
      // Page parameters are always added, even when the map is empty.
      event.add("page", pageParams)
    return event
  }


}
