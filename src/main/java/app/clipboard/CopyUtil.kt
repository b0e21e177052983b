/*
 * Clipboard contract whose default copy forwards its text, null included, to copyToClipboard.
 */
package app.clipboard

/**
 * Puts a text on the system clipboard.
 */
interface CopyUtil {
    fun copyToClipboard(text: String?)

    /** The name the key screen's binding calls. */
    fun copy(text: String?) = copyToClipboard(text)
}
