package app.enums

import app.enumsupport.EnumUtils

import java.io.Serializable

class EnumEntriesSerialized<E : Enum<E>>(
    entries: Array<E>
) : Serializable {
    /**
     * Keeps only the element class of the array, so the constants themselves are not written.
     */
    private val enumClass: Class<E> = entries.javaClass.componentType as Class<E>

    // Rebuilds the entries from the enum class after deserialization
    private fun readResolve(): Any {
        // Reads the constants back from the enum class, so the list reflects the class as loaded
        // at deserialization time.
        return EnumUtils.entriesOf(enumClass.enumConstants)
    }
}
