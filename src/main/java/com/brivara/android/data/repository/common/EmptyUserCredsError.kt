/*
 * A single shared error instance that signals no cached user exists.
 */
package com.brivara.android.data.repository.common

object EmptyUserCredsError : Throwable("User is not present in cache")
