/*
 * Orders values by their own compareTo; reversed() returns the ReverseOrderComparator singleton,
 * whose reversed() comes back here.
 */
package app.sort

import java.util.Comparator

object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
