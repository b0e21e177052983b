/*
 * Declares an empty open class with no members.
 */
package sequences

public open class SequenceUtils {}
