/*
 * Stores a certificate fingerprint in the shared local data source, together with the credentials
 * loaded from the SSO database.
 */
package com.miteria.ssolib

@JvmSynthetic
internal suspend fun setSha1Fingerprint(fingerprint: String) {
    var credentials: SSOCredentials?
    try {
        credentials = SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
        LocalDataSource.getInstance().update("X-Certificate-Fingerprint", fingerprint)
        LocalDataSource.getInstance().ssoModel = credentials
        // This step is skipped when no credentials were loaded.
        LocalDataSource.getInstance().ssoModel?.certificateFingerprint = fingerprint
    } catch (e: Exception) {
        // failures are ignored
    }


}
