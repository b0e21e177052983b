/*
 * Contract for types that can report their size as an int.
 */
package app.encoding;

public interface Measurable {
    int size();
}
