package app.text

import kotlin.text.StringsKt__IndentKt

/**
 * Declared open so that TextIndentHelperImpl can extend it; it adds no members.
 */
open class TextIndentHelper : StringsKt__IndentKt()
