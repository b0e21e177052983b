/*
 * Base repository that reads the cached user from the session store and returns its login and
 * password as a pair, or null if none is loaded.
 */
package com.brivara.android.data.repository.common

import app.auth.UserSessionStore
import app.logging.FileLogger
import auth.UserDetailsSource
import repository.BaseRepository

abstract class CachedUserRepository(
    val credentialsSource: UserSessionStore,
    logger: FileLogger,
) : BaseRepository(logger), UserDetailsSource
{
    override suspend fun userCredentials(): Pair<String, String>? {
        return credentialsSource.loadUser()?.let {
            it.login to it.password
        }
    }
}
