package sequences

internal class FilterSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

  override fun iterator(): Iterator<T> =
      object : Iterator<T> {
        private val iterator = sequence.iterator()

        private var nextItem: T? = null

        // -1 means not yet checked, 1 means nextItem is ready, and 0 means ended for good.
        private var state = -1

        // Skips the items that do not match, and ends with the source.
        private fun calcNext() {
          // Reads source items until one matches, so later matching items appear too.
          while (iterator.hasNext()) {
            val item = iterator.next()
            if (predicate(item)) {
              nextItem = item
              state = 1
              return
            }
          }
          state = 0
        }

        override fun hasNext(): Boolean {
          if (state == -1) calcNext()
          return state == 1
        }

        override fun next(): T {
          if (state == -1) calcNext()
          if (state == 0) throw NoSuchElementException()
          val result = nextItem
          // Clearing nextItem drops the reference to the returned item.
          nextItem = null
          state = -1
          @Suppress("UNCHECKED_CAST")
          return result as T
        }
      }
}
