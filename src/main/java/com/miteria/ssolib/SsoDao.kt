package com.miteria.ssolib

/**
 * Data access for the single-row SSOModel table (row id 1); [SsoModelDao] is its implementation.
 */
interface SsoDao {
    /**
     * Writes a whole row; the update methods below change one column of row 1 only.
     */
    suspend fun insert(ssoCredentials: SSOCredentials)
    suspend fun updateGoogleId(value: String?)
    suspend fun updateClientId(value: String?)
    suspend fun updatePackageName(value: String?)
    suspend fun updateSsoScope(value: String?)
    suspend fun updateClientHash(value: String?)
    suspend fun updateSha1(value: String?)
    suspend fun updateRedirectUri(value: String?)
    suspend fun updateFacebookId(value: String?)
    suspend fun updateUserId(userId: String?)

    /** Writes the token columns: access, id and refresh token, expiry and token type. */
    suspend fun updateClientDetails(
        accessToken: String?,
        idToken: String?,
        refreshToken: String?,
        expiresIn: String?,
        tokenType: String?
    )

    /**
     * Leaves no row, so the reads below return null until the next insert.
     */
    suspend fun deleteAll()
    /**
     * The blocking forms of loadSso and loadExpiresIn; call them off the main thread.
     */
    fun getSso(): SSOCredentials?
    fun getExpiresIn(): String?
    suspend fun loadSso(): SSOCredentials?
    suspend fun loadExpiresIn(): String?
}
