/*
 * Walks a list by index and reads size on every check, so items added during iteration are also
 * visited.
 */
package app.util

/**
 * Returns a new [Iterator] for this [List].
 */
fun <T> List<T>.asIterator(): Iterator<T> = object : Iterator<T> {

    // Each call builds a fresh iterator that starts at index 0.
    private var position = 0

    override fun hasNext(): Boolean {
        // For an empty list this is false at once, so a standard loop never reaches next.
        return position < size
    }

    // The index is read, then advanced; past size, the outcome rests on get.
    override fun next(): T {
        return get(position++)
    }
}
