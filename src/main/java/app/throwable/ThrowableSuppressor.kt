/*
 * Adds a suppressed throwable through an addSuppressed method found by reflection, and supplies a
 * Random source; both are open for subclasses to replace.
 */
package app.throwable

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableSuppressor {
    // Looks up Throwable's suppression methods by reflection
    private object SuppressionMethodHolder {
        /**
         * Null when Throwable has no public addSuppressed(Throwable); the lookup runs once, when
         * the holder is first used.
         */
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find {
                it.name == "addSuppressed"
                        && it.parameterTypes.size == 1
                        && it.parameterTypes[0] == Throwable::class.java
            }
            methods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    open fun addSuppressed(throwable: Throwable?, suppressed: Throwable?) {
        // Does nothing when the method was not found; otherwise a null throwable makes invoke
        // throw NullPointerException.
        SuppressionMethodHolder.addSuppressedMethod?.invoke(throwable, suppressed)
    }

    open fun createRandom(): Random = Random.Default
    
}
