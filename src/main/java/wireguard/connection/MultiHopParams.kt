/*
 * Holds the parameters for one multi-hop WireGuard connection: the key, three feature flags and
 * the ordered list of destination servers. Equality and hash code cover all five fields. Two
 * instances with the same key, flags and route therefore compare equal, and because List equality
 * is ordered, the same servers in a different order do not.
 */
package wireguard.connection

import app.data.dao.WireGuardKey

class MultiHopParams(

    val key: WireGuardKey,
    var lanDevices: Boolean,
    var adblock: Boolean,
    var ipv6: Boolean,
    val route: List<WireGuardConnectionDestination>

) {

    fun describeRoute(): String {
        // For example, two destinations A and B give "Route[A -> B]", and an empty route gives
        // "Route[]".
        return route.joinToString(" -> ", "Route[", "]")
    }

    override fun equals(other: Any?) = when {
        (this === other) -> true
        (other !is MultiHopParams) -> false
        (key != other.key) -> false
        (lanDevices != other.lanDevices) -> false
        (adblock != other.adblock) -> false
        (ipv6 != other.ipv6) -> false
        (route != other.route) -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // Each flag hashes as 1 or 0 and is folded in with the usual 31 multiplier, in the same
        // order that equals checks the fields.
        result = 31 * result + (if (lanDevices) 1 else 0)
        result = 31 * result + (if (adblock) 1 else 0)
        result = 31 * result + (if (ipv6) 1 else 0)
        result = 31 * result + route.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConnectionParams.MultiHop: [" +
                "key=$key, " +
                "lanDevices=$lanDevices, " +
                "adblock=$adblock, " +
                "ipv6=$ipv6, " +
                "destinations=" + describeRoute() + "]"
    }
}
