package app.text

/**
 * Adds nothing to TextIndentHelper and stays open for further subclasses.
 */
open class TextIndentHelperImpl : TextIndentHelper()
