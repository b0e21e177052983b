/*
 * Computes the last value the progression can reach once, at construction, so that both iteration
 * and isEmpty stop at last rather than at endInclusive.
 */
package app.range

/**
 * A progression of values of type `Int` from [first] towards `endInclusive` by [step]; [last] is
 * the last value the progression reaches.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start
    val last: Int = when {
        // Removes the remainder that a whole step cannot cover. Start 1, end 9 and step 3 give
        // floorMod(8, 3) = 2, so last is 7 and the values are 1, 4, 7.
        step > 0 && start < endInclusive -> endInclusive - Math.floorMod(endInclusive - start, step)
        step < 0 && start > endInclusive -> endInclusive + Math.floorMod(start - endInclusive, -step)
        else -> endInclusive
    }

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
