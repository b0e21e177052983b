/*
 * Runs on the IO dispatcher, so callers need not switch threads.
 */
package util

import com.brivara.android.data.repository.datacenters.PingResult
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Measures the round trip to a data centre's ping address, "host:port", as the time a TCP
 * connection takes to open. A refused, unreachable or timed-out address gives Unavailable.
 */
class PingUtil {
    suspend fun ping(address: String): PingResult = withContext(Dispatchers.IO) {
        runCatching<PingResult> {
            // Splits at the last colon so bracketed IPv6 works: "[::1]:443" gives host "::1" and
            // port 443. With no colon, the port text is the whole address, which fails to parse
            // and gives Unavailable.
            val host = address.substringBeforeLast(':').removeSurrounding("[", "]")
            val target = InetSocketAddress(host, address.substringAfterLast(':').toInt())
            Socket().use { socket ->
                val start = System.nanoTime()
                socket.connect(target, 3_000)
                PingResult.PingValue((System.nanoTime() - start) / 1_000_000)
            }
        }.getOrDefault(PingResult.Unavailable)
    }
}
