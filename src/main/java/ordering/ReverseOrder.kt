/*
 * Orders comparables in descending order by swapping the arguments, and reversed returns
 * NaturalOrder.
 */
package ordering

import java.util.Comparator

object ReverseOrder : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
