/*
 * Applies transformer lazily on each next call; hasNext passes straight through, so only items
 * actually taken are transformed.
 */
package sequences

internal class MapSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

  override fun iterator(): Iterator<R> =
      object : Iterator<R> {

        private val iterator = sequence.iterator()

        override fun hasNext() = iterator.hasNext()

        override fun next() = transformer(iterator.next())
      }
}
