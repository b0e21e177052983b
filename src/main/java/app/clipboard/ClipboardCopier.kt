/*
 * Puts a non-null string on the system clipboard as plain text, then shows a long "Copied!" toast.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import java.lang.ref.WeakReference

class ClipboardCopier(context: Context) : CopyUtil{

    private val contextRef = WeakReference(context)

    override fun copyToClipboard(text: String?) {
        text ?: return
        // The context is held weakly; once it has been cleared, nothing is copied and no toast
        // appears.
        val context = contextRef.get() ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clipData = ClipData.newPlainText(text, text)
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(context, "Copied!", Toast.LENGTH_LONG).show()
    }

}
