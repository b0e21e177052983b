/*
 * Generic marker type with two type parameters and no members to implement.
 */
package app.encoding;

public interface Converter<T, U> {
}
