/*
 * Turns MultiHopParams into wg-quick text in one pass. format takes the entry and exit servers
 * from the route and works out the endpoint's host and port. It then builds the interface
 * addresses, allowed IPs and DNS from the flags and joins everything into an [Interface] and a
 * [Peer] section. It keeps no state, so one instance can format any number of tunnels.
 */
package wireguard.connection

/**
 * Writes the wg-quick text of one tunnel: the key's private part and addresses, and one peer, the
 * exit server (the last hop), reached at the entry server (the first hop). A server's endpoint is
 * "host:port" (or a bare host, on the usual port); with two hops the tunnel goes to the entry's host
 * on the exit's multi-hop port, and the entry forwards it to the exit.
 */
class WireGuardConfigFormatter : ParamsFormatter {

    override fun format(params: MultiHopParams): String {
        // An empty route throws IllegalArgumentException here; with one hop, entry and exit are
        // the same server.
        require(params.route.isNotEmpty()) { "no destination to connect to" }
        val key = params.key
        val privateKey = requireNotNull(key.privateKey) { "the key has no private part" }
        val entry = params.route.first().server
        val exit = params.route.last().server
        val hostAndPort = entry.endpoint.split(':')
        // Only an endpoint with exactly one colon is split; any other endpoint is kept whole as
        // the host.
        val host = if (hostAndPort.size == 2) hostAndPort[0] else entry.endpoint
        // For example, two hops with entry "h:1234" and exit multi-hop port 5000 give "h:5000";
        // one hop with "h:1234" keeps 1234; one hop with a bare "h" gives "h:51820".
        val port = when {
            params.route.size > 1 -> exit.multihopWireguardPort.toString()
            hostAndPort.size == 2 -> hostAndPort[1]
            else -> SINGLE_HOP_PORT.toString()
        }
        val address = if (params.ipv6) "${key.ipv4}, ${key.ipv6}" else key.ipv4
        // The ::/0 route follows ipv6 alone, so the LAN setting only narrows the IPv4 part.
        val allowedIps = (if (params.lanDevices) PUBLIC_IPV4 else "0.0.0.0/0") + (if (params.ipv6) ", ::/0" else "")
        return "[Interface]\n" +
                "PrivateKey = $privateKey\n" +
                "Address = $address\n" +
                "DNS = ${if (params.adblock) ADBLOCK_DNS else DEFAULT_DNS}\n" +
                "\n" +
                "[Peer]\n" +
                "PublicKey = ${exit.publicKey}\n" +
                "AllowedIPs = $allowedIps\n" +
                "Endpoint = $host:$port\n"
    }

    private companion object {
        const val SINGLE_HOP_PORT = 51820

        /** The resolvers inside the tunnel; the second one drops ad and tracker domains. */
        const val DEFAULT_DNS = "10.64.0.1"
        const val ADBLOCK_DNS = "10.64.0.2"

        /** Every IPv4 address but the private ranges 10/8, 172.16/12 and 192.168/16, so the LAN stays reachable. */
        const val PUBLIC_IPV4 = "0.0.0.0/5, 8.0.0.0/7, 11.0.0.0/8, 12.0.0.0/6, 16.0.0.0/4, 32.0.0.0/3, " +
                "64.0.0.0/2, 128.0.0.0/3, 160.0.0.0/5, 168.0.0.0/6, 172.0.0.0/12, 172.32.0.0/11, 172.64.0.0/10, " +
                "172.128.0.0/9, 173.0.0.0/8, 174.0.0.0/7, 176.0.0.0/4, 192.0.0.0/9, 192.128.0.0/11, " +
                "192.160.0.0/13, 192.169.0.0/16, 192.170.0.0/15, 192.172.0.0/14, 192.176.0.0/12, " +
                "192.192.0.0/10, 193.0.0.0/8, 194.0.0.0/7, 196.0.0.0/6, 200.0.0.0/5, 208.0.0.0/4, 224.0.0.0/3"
    }
}
