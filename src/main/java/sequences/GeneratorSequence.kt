/*
 * Yields a lazily generated chain: the seed first, then each item built from the previous one,
 * ending at the first null.
 */
package sequences

internal class GeneratorSequence<T : Any>(
    private val seedFunction: () -> T?,
    private val nextFunction: (T) -> T?
) : Sequence<T> {

  override fun iterator(): Iterator<T> =
      object : Iterator<T> {
        var nextItem: T? = null

        // Minus two means no seed yet, minus one means derive the next item, one means an item is
        // ready, zero means ended.
        var nextState: Int = -2

        private fun calcNext() {
          // A seed of 1 with a next function returning it plus one below 3, else null, yields 1,
          // 2, 3.
          nextItem = if (nextState == -2) seedFunction() else nextFunction(nextItem!!)
          nextState = if (nextItem != null) 1 else 0
        }

        override fun next(): T {
          if (nextState < 0) {
            calcNext()
          }

          if (nextState == 0) {
            throw NoSuchElementException()
          }
          val result = nextItem as T

          nextState = -1
          return result
        }

        override fun hasNext(): Boolean {
          if (nextState < 0) {
            calcNext()
          }
          return nextState == 1
        }
      }
}
