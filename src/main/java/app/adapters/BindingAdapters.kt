/*
 * Static view setters for bindings that set visibility, activated state and enabled state, plus a
 * log tag read from the host object's tag extension.
 */
package app.adapters

import android.view.View
import com.brivara.android.util.extensions.tag

/**
 * The view setters that the bindings call, and the log tag for Java and Kotlin callers.
 */
object BindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Marks the current row; its look comes from a state_activated selector. */
    @JvmStatic
    fun setActive(view: View, active: Boolean) {
        view.isActivated = active
    }

    @JvmStatic
    fun setFeatureSupported(view: View, supported: Boolean) {
        view.isEnabled = supported
    }

    @JvmStatic
    fun logTag(host: Any): String = host.tag()
}
