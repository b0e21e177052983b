/*
 * Skips the first count items of a source sequence lazily: nothing is read until hasNext or next
 * is first called, and each iterator does its own skipping.
 */
package sequences

internal class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : DroppableSequence<T> {

  init {
    require(count >= 0) { "count must be non-negative, but was $count." }
  }

  override fun iterator(): Iterator<T> =
      object : Iterator<T> {
        private val iterator = sequence.iterator()
        private var remaining = count

        private fun skipItems() {
          while (remaining > 0 && iterator.hasNext()) {
            iterator.next()
            remaining--
          }
        }

        override fun hasNext(): Boolean {
          skipItems()
          return iterator.hasNext()
        }

        override fun next(): T {
          skipItems()
          return iterator.next()
        }
      }

  override fun drop(n: Int): Sequence<T> {
    // Chained drops add up, so dropping 2 from a drop of 3 skips 5 source items; if the sum
    // overflows to a negative, this sequence is wrapped instead.
    val count = this.count + n
    return if (count < 0) DropSequence(this, n) else DropSequence(sequence, count)
  }
}
