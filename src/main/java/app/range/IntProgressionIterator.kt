package app.range

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
internal class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val step: Int = step
    private val last: Int = if (step > 0) last else last
    /**
     * Empty when first already lies past last in the step's direction, e.g. 5..1 with step 1.
     */
    private var hasNextElement = if (step > 0) first <= last else first >= last
    private var nextValue = if (hasNextElement) first else this.last

    /**
     * Returns `true` if the iterator has more elements.
     *
     * Note that [a] will throw an exception if it is invoked
     * while [hasNext] returns `false`, contrary to what most iterators do.
     */
    override fun hasNext(): Boolean = hasNextElement

    /**
     * Returns the next element in the progression as an [Int].
     *
     * Note that this method will throw an exception if called while [hasNext] returns `false`,
     * contrary to what most iterators do.
     */
    override fun nextInt(): Int {
        val value = nextValue
        // Ends only on an exact hit of last, e.g. 1..7 step 3 yields 1, 4, 7.
        if (value == last) {
            // A second arrival at last means the iterator is exhausted.
            if (!hasNextElement) throw NoSuchElementException()
            hasNextElement = false
        } else {
            nextValue += step
        }
        return value
    }
}
