/*
 * Ranks ping outcomes so that sorting puts measured times first, from fastest to slowest, then
 * Unknown, then Unavailable. For example, 40 ms sorts before 120 ms, then Unknown, then
 * Unavailable.
 */
package com.brivara.android.data.repository.datacenters

import java.io.Serializable

sealed class PingResult : Comparable<PingResult>, Serializable {
    object Unknown : PingResult() {
        /**
         * Unknown comes before Unavailable and after any PingValue.
         */
        override fun compareTo(other: PingResult): Int =
            if (other is Unknown) 0 else if (other is Unavailable) -1 else 1
    }

    object Unavailable : PingResult() {
        /**
         * Unavailable sorts after every other result.
         */
        override fun compareTo(other: PingResult): Int = if (other is Unavailable) 0 else 1
        override fun toString(): String = "unavailable"
    }

    class PingValue(val millis: Long) : PingResult() {
        /**
         * Any PingValue comes before Unknown and Unavailable. Two values compare by millis.
         */
        override fun compareTo(other: PingResult): Int =
            if (other !is PingValue) -1 else if (this.millis < other.millis) -1 else if (this.millis == other.millis) 0 else 1

        override fun toString(): String = "$millis ms"

        /**
         * Equality by millis keeps equals in line with compareTo returning 0 for equal times.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PingValue) return false
            return millis == other.millis
        }

        override fun hashCode(): Int = millis.hashCode()
    }
}
