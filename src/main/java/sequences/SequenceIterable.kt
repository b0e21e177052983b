/*
 * Exposes a sequence as an Iterable, taking a fresh iterator on each call.
 */
package sequences

internal class SequenceIterable<T>(private val sequence: Sequence<T>) : Iterable<T> {

  override fun iterator(): Iterator<T> = sequence.iterator()
}
