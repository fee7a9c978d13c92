package ordering

import java.util.Comparator

/** Compares [Comparable] objects in their natural order. */
object NaturalOrder : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

    /**
     * Reversing natural order yields the shared ReverseOrder instance, so no new comparator is
     * allocated.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
