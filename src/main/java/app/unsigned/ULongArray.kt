/*
 * Presents a LongArray as a read-only Collection of ULong without copying. Each stored long is the
 * raw bit pattern of one element. Lookups compare those raw bits, so element order and duplicates
 * come straight from the array.
 */
package app.unsigned

@JvmInline
value class ULongArray(val storage: LongArray) : Collection<ULong> {
    override fun contains(element: ULong): Boolean {
        return storage.contains(element.data)
    }

    override val size: Int
        get() = storage.size

    override fun containsAll(elements: Collection<ULong>): Boolean {
        // An element that is not a ULong makes the result false. An empty argument yields true.
        for (element in elements as Collection<*>) {
            if (element !is ULong || !contains(element)) {
                return false
            }
        }
        return true
    }

    override fun isEmpty(): Boolean {
        return (storage.size == 0)
    }

    override fun iterator(): Iterator<ULong> {
        return ULongArrayIterator(storage)
    }

    class ULongArrayIterator(val storage: LongArray) : Iterator<ULong> {
        var index = 0
        override operator fun hasNext(): Boolean {
            return (index < storage.size)

        }

        override operator fun next(): ULong {
            // Past the end it throws, with the offending index as the message.
            if (index >= storage.size) throw NoSuchElementException("${index}")
            val result = storage[index++]
            return ULong(
                result
            )

        }
    }
}
