package entity

/** One row of the key-value store: its id (-1 before it is stored), when it was written, key and value. */
class KeyValueEntry(val id: Long, val timestamp: Long, val key: String, val value: String)
