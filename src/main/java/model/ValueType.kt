package model

/** The type of a value kept in the encrypted preferences, stored as its id in front of the value. */
enum class ValueType(private val id: Int) {
    /**
     * Ids are stored with the values, so an entry's id must not change or repeat.
     */
    STRING(0),
    BOOLEAN(1),
    INT(2),
    LONG(3),
    FLOAT(4),
    STRING_SET(5);

    fun getId(): Int = id

    companion object {
        /** The type stored under [id], or null for an unknown id. */
        fun fromId(id: Int): ValueType? = entries.firstOrNull { it.id == id }
    }
}
