/*
 * Sign-in input checks as String? extensions; username and password both go through
 * Require.isValid.
 */
package validation

import util.Require

/** The sign-in checks, in the extension form the view models call them. */
fun String?.isEmail(): Boolean = Require.isValidEmail(this)

fun String?.isValidUsername(): Boolean = Require.isValid(this)

fun String?.isValidPassword(): Boolean = Require.isValid(this)
