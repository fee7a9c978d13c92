package app.utils

import java.util.UUID

/** Ids for records the SDK creates. */
object IdUtils {
    /**
     * A random version 4 UUID of 36 characters, hyphens included.
     */
    fun generateId(): String = UUID.randomUUID().toString()
}
