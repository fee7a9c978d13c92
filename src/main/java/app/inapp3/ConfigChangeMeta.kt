package app.inapp3

import app.log.LogEntry
import java.io.Serializable

// Type 0 keeps the activity name in buffer; type 1 keeps a fixed-size array of entries.
class ConfigChangeMeta(val type: Int) {

    var buffer: Serializable? = null

    var index = 0

    init {
        when(type) {
            // Type 1 starts with 256 empty slots, and that is all it will ever hold.
            1 -> buffer = arrayOfNulls<Any>(256)
        }
    }

    /**
     * Only valid for type 1, because the cast needs buffer to hold an array. Once all 256 slots
     * are filled, further entries are dropped without any error.
     */
    fun append2(logEntry: LogEntry?) {
        val buf = buffer as Array<Any?>
        if(index < buf.size) {
            buf[index] = logEntry
            index++
        }
    }

    override fun toString(): String {
        return when(type) {
            // For type 0, buffer must hold a String or the cast throws. The index field is printed
            // as the orientation.
            0 -> "ConfigChangeMeta(activityName=${buffer as String}, activityOrientation=${index})"
            else -> super.toString()
        }
    }
}
