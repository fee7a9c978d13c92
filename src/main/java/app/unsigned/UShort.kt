/*
 * Stores a Short read as 0..65535 by masking its low 16 bits, so -1 compares and prints as 65535.
 */
package app.unsigned

@JvmInline
value class UShort(val data: Short) :
    Comparable<UShort> {

    override fun compareTo(other: UShort): Int {
        return (data.toInt() and 65535).compareTo(other.data.toInt() and 65535)

    }

    override fun toString(): String {
        return (65535 and data.toInt()).toString()

    }


}
