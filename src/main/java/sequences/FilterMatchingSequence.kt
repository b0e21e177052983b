/*
 * Lazily yields the source items whose predicate result equals matching, so true keeps matches and
 * false keeps the rest. Each iterator looks one item ahead and caches it between hasNext and next.
 */
package sequences

internal class FilterMatchingSequence<T>(
    private val sequence: Sequence<T>,
    private val matching: Boolean,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

  override fun iterator(): Iterator<T> =
      object : Iterator<T> {
        private val iterator = sequence.iterator()
        // Minus one means no lookahead yet, one means nextItem holds an item, zero means the
        // source is exhausted.
        private var state = -1
        private var nextItem: T? = null

        private fun calcNext() {
          while (iterator.hasNext()) {
            val item = iterator.next()
            if (predicate(item) == matching) {
              nextItem = item
              state = 1
              return
            }
          }
          state = 0
        }

        override fun next(): T {
          if (state == -1) calcNext()
          if (state == 0) throw NoSuchElementException()
          val result = nextItem as T
          nextItem = null
          // Resetting to minus one makes the following call read ahead again.
          state = -1
          return result
        }

        override fun hasNext(): Boolean {
          if (state == -1) calcNext()
          return state == 1
        }
      }
}
