/*
 * A sequence with no items, whose drop always returns itself.
 */
package sequences

internal object EmptySequence : DroppableSequence<Nothing> {

  override fun iterator(): Iterator<Nothing> = emptyList<Nothing>().iterator()

  override fun drop(n: Int): Sequence<Nothing> = EmptySequence
}
