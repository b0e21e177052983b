/*
 * A sequence that builds its own result for dropping n items.
 */
package sequences

internal interface DroppableSequence<out T> : Sequence<T> {

  fun drop(n: Int): Sequence<T>
}
