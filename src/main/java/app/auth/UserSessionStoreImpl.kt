/*
 * Holds the signed-in user in memory over a DAO: saveUser sets the field and optionally the DAO,
 * loadUser prefers the field, and logout clears both.
 */
package app.auth

import app.data.dao.OvpnUser
import app.data.dao.OvpnUserDao
import app.logging.FileLogger
import app.logging.LogHost

class UserSessionStoreImpl(
    private val userDao: OvpnUserDao,
    override val logger: FileLogger,
) : UserSessionStore, LogHost {

    private var currentUser: OvpnUser? = null

    override fun logout() {
        log("logout()")
        currentUser = null
        userDao.clear()
    }

    override suspend fun loadUser(): OvpnUser? {
        // A user read from the DAO is not stored back into the field.
        return currentUser ?: userDao.getUser()
    }

    override fun saveUser(user: OvpnUser, persistToDB: Boolean) {
        log("saveUser(..., useDB: $persistToDB)")
        currentUser = user
        if (persistToDB) {
            userDao.insertUser(user)
        }
    }
}
