package com.miteria.ssolib

@JvmSynthetic
internal suspend fun setSha1Fingerprint(fingerprint: String) {
    var credentials: SsoConfig?
    try {
        credentials = SSO.getSsoConfig()?.db?.ssoDao()?.loadSso()
        // The header is stored before the model is replaced, so it survives even when the loaded
        // credentials are null.
        LocalDataSource.instance.update("X-Certificate-Fingerprint", fingerprint)
        LocalDataSource.instance.ssoModel = credentials
        // A null loaded model means no fingerprint is kept on the model.
        LocalDataSource.instance.ssoModel?.certificateFingerprint = fingerprint
    } catch (e: Exception) {
        // failures are ignored
    }


}
