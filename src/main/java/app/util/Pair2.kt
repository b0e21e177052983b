package app.util

import session.Service2
import session.Session

/**
 * Pairs one Service2 with one Session; neither side may be null.
 */
class Pair2(
        val first: Service2,
        val second: Session
)
