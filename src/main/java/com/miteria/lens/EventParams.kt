/*
 * Wraps a mutable string-keyed map that both events and the tracker use as a payload. putString
 * drops null or empty strings, while putValue drops only null. Each skipped key is logged at
 * verbose level. The size is measured on the JSON string form.
 */
package com.miteria.lens

import java.util.HashMap

class EventParams : Payload {
    private val TAG = "b0"
    private val payload: HashMap<String, Any> = HashMap()

    /**
     * Returns the backing map itself, so storePayload's putAll changes this payload directly.
     */
    override fun getData(): MutableMap<String, Any> {
        return payload
    }

    fun putString(key: String, value: String?) {

        if (value!= null && value.isNotEmpty()) {
            payload.put(key, value)
        } else {
            LensLog.getInstance().verbose(TAG, "The keys value is empty, returning without adding key: %s", key)
        }
    }

    override fun getSizeBytes(): Long {
        return LensUtil.byteSize(this.toString())
    }

    fun add(key: String, value: Any?) = putValue(key, value)

    override fun toString(): String {
        return LensUtil.mapToJSONObject(payload).toString()
    }

    fun putValue(key: String, value: Any?) {
        if (value != null) {
            payload.put(key, value)
        } else {
            LensLog.getInstance().verbose(TAG, "The keys value is empty, returning without adding key: %s", key)
        }
    }
}
