/*
 * Read-only list over an enum's entries array that finds elements by ordinal instead of scanning;
 * an element counts as present only if the array holds it at its own ordinal.
 */
package app.enums

import app.collections.IndexedListBase

import java.io.Serializable

internal class EnumEntries<T : Enum<T>>(
    private val entries: Array<T>
) : IndexedListBase<T>(), EntryCollection<T>, Serializable  {

    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        return entries.elementAtOrNull(ordinal) == element
    }

    override fun get(index: Int): T {
        IndexedListBase.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // Example: over [A, C] of enum {A, B, C}, indexOf(C) reads index 2, which is out of range,
        // so the result is -1; over [A, B, C] the result is 2.
        return if (entries.elementAtOrNull(ordinal) == element) ordinal else -1
    }

    /**
     * An element can only be found at its ordinal, so its first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    // Serialized through a proxy that only keeps the enum class
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
