/*
 * Lets callers fetch the saved credentials without depending on the whole AuthRepository.
 */
package auth

/**
 * Gives the saved user's (login, password), or null when no user is saved.
 */
interface UserDetailsSource {
    suspend fun userCredentials(): Pair<String, String>?
}
