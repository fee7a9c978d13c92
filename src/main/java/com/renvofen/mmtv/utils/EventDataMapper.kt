package com.renvofen.mmtv.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData

/**
 * A Gson instance is thread-safe, so both mappers share this one.
 */
private val gson = Gson()

/**
 * An event's data for Lens: its fields under their JSON names, null fields left out; null when
 * there is no event.
 */
fun Any?.toEventData(): HashMap<String, Any>? {
    if (this == null) return null
    // A value that does not serialize to a JSON object, such as a plain string or number, gives
    // null rather than a map.
    val tree = gson.toJsonTree(this) as? JsonObject ?: return null
    val data = HashMap<String, Any>()
    for ((key, value) in tree.entrySet()) {
        value.toValue()?.let { data[key] = it }
    }
    return data
}

/** The page an event happened on, for Lens: its non-null fields as text; null when there is none. */
fun EventPageData?.toPageData(): HashMap<String, String>? {
    if (this == null) return null
    // Unlike toEventData, a value whose tree is not an object makes asJsonObject throw here.
    val tree = gson.toJsonTree(this).asJsonObject
    val data = HashMap<String, String>()
    for ((key, value) in tree.entrySet()) {
        // Only primitives are kept, as text. Nested objects and arrays are left out.
        if (value.isJsonPrimitive) data[key] = value.asString
    }
    return data
}

private fun JsonElement.toValue(): Any? = when {
    isJsonNull -> null
    isJsonPrimitive -> asJsonPrimitive.let { primitive ->
        when {
            primitive.isBoolean -> primitive.asBoolean
            // A whole number such as 42 stays a Long. A value like 4.5, or one beyond the Long
            // range, becomes a Double.
            primitive.isNumber -> primitive.asString.toLongOrNull() ?: primitive.asDouble
            else -> primitive.asString
        }
    }
    // Nested objects and arrays are converted the same way, and nulls are dropped, so [1, null, 2]
    // becomes [1, 2].
    isJsonObject -> HashMap<String, Any>().also { map ->
        for ((key, value) in asJsonObject.entrySet()) value.toValue()?.let { map[key] = it }
    }
    else -> asJsonArray.mapNotNull { it.toValue() }
}
