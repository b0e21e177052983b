/*
 * Supplies the KeyboardHost hook and a root view that subclasses can override, which defaults to
 * the window's content view.
 */
package ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: hides the keyboard for the fragments it hosts.
 */
abstract class BaseActivity : AppCompatActivity(), KeyboardHost {

    open fun provideRootView(): View = findViewById(android.R.id.content)

    /**
     * Hiding works through the view's window token, so any view attached to the window will do.
     */
    override fun hideKeyboard(view: View) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
