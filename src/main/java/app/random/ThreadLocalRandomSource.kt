package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source that is based on the current thread's [ThreadLocalRandom] instance.
 */
class ThreadLocalRandomSource : n8.a_2() {

    override fun b(): Random {
        // Fetched on every call, so each thread gets its own generator.
        return ThreadLocalRandom.current()
    }
}
