/*
 * A dialog click handler that ignores the dialog and the button index. Any button wired to it
 * makes the WebView visible and reloads its current page.
 */
package app.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView

/** The web page's error dialog button: shows the page again and reloads it. */
class RetryClickListener(private val pageView: WebView, private val activity: Activity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        pageView.visibility = View.VISIBLE
        pageView.reload()
    }
}
