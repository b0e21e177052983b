package app.auth

import app.data.dao.OvpnUser

interface UserSessionStore {
    /**
     * When persistToDB is false, only the in-memory copy is replaced.
     */
    fun saveUser(user: OvpnUser, persistToDB: Boolean)
    fun logout()

    /**
     * This method loads the user from the in-memory cache (if exists), if not it reads it from database.
     */
    suspend fun loadUser(): OvpnUser?
}
