package app.clipboard

/**
 * Puts a text on the system clipboard.
 */
interface CopyUtil {
    fun copyToClipboard(text: String?)
}
