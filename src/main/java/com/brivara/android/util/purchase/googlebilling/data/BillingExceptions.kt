/*
 * Typed billing failures that work like values. Each subclass compares equal by its method, and
 * ResponseError also by its code, instead of by Throwable identity. Their toString reads like a
 * data class. The sealed base lets a when expression cover all three cases exhaustively.
 */
package com.brivara.android.util.purchase.googlebilling.data

sealed class BillingExceptions(method: String, code: Int = -1) : Throwable()
{
    /**
     * The base receives "connectionIn" followed by the method, while equality and toString use the
     * raw method.
     */
    class ConnectionError(val method: String = ""): BillingExceptions("connectionIn$method")
    {
        override fun equals(other: Any?): Boolean
        {
            if(this === other) return true

            if(other !is ConnectionError) return false

            if(this.method != other.method) return false

            return true
        }

        override fun hashCode(): Int = method.hashCode()

        override fun toString(): String = "ConnectionError(method=$method)"
    }

    class UnexpectedParameterResponseError(val method: String = ""): BillingExceptions(method)
    {
        override fun equals(other: Any?): Boolean
        {
            if(this === other) return true

            if(other !is UnexpectedParameterResponseError) return false

            if(this.method != other.method) return false

            return true
        }

        override fun hashCode(): Int = method.hashCode()

        override fun toString(): String = "UnexpectedParameterResponseError(method=$method)"
    }

    class ResponseError(val method: String, val code: Int): BillingExceptions(method, code)
    {
        override fun equals(other: Any?): Boolean
        {
            if(this === other) return true

            if(other !is ResponseError) return false

            if(this.method != other.method) return false

            if(this.code != other.code) return false

            return true
        }

        /**
         * For example, ResponseError("query", 5) hashes to 31 * "query".hashCode() + 5, which
         * matches equals on both fields.
         */
        override fun hashCode(): Int = 31 * method.hashCode() + code

        override fun toString(): String = "ResponseError(method=$method, code=$code)"
    }
}
