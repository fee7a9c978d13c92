package com.miteria.lens

class JsonPayload(ids: Any?) : Payload {
  private val payload = HashMap<String, Any?>()


  /**
   * Appends a key-value pair to this payload.
   *
   * @param key The key
   * @param value The new value
   * @return `this`, for chaining.
   */
    fun withEntry(key: String, value: Any?): JsonPayload {
      // Null values are dropped, so a key is never present with a null value.
      if (value == null) {
        return this
      }
      payload[key] = value
      return this
    }

  /**
   * Initializes this payload with the given events.
   *
   * @param ids the events to store.
   */
  init {

    // A null ids leaves the payload empty, without an "events" key.
    withEvents(ids)

  }

  override fun toString(): String {
    return LensUtil.mapToJSONObject(payload).toString()
  }

  /**
   * Sets the events entry.
   *
   * @param ids The events.
   * @return `this`, for chaining.
   */
  fun withEvents(ids: Any?): JsonPayload {
    if (ids == null) {
      return this
    }
    return withEntry("events", ids)
  }
 override fun getData(): Map<String, Any?> = payload
  /**
   * Size is measured on the JSON text, so it is recomputed on every call.
   */
  override fun getSizeBytes(): Long = LensUtil.byteSize(toString())
}
