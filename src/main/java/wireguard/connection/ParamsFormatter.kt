/*
 * Functional interface that turns connection parameters into a string, so a lambda can implement
 * it.
 */
package wireguard.connection

fun interface ParamsFormatter {
    fun format(params: MultiHopParams): String
}
