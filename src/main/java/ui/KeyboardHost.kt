/*
 * Implemented by BaseActivity, which hides the keyboard through a view's window token.
 */
package ui

import android.view.View

/** An activity that can hide the soft keyboard for its fragments. */
interface KeyboardHost {
    fun hideKeyboard(view: View)
}
