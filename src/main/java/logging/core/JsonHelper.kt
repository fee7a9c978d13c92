package logging.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Writes the SDK's serializable models as JSON text for its log lines. */
object JsonHelper {
    fun <T> toJson(serializer: KSerializer<T>, value: T): String = Json.encodeToString(serializer, value)
}
