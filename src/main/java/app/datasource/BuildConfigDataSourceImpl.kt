/*
 * Exposes one LocalConfig, built lazily on the first read from PackageManager and ApplicationInfo
 * and then reused; a private SHA-1 helper formats the signing fingerprint.
 */
package app.datasource

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.renvofen.mmtv.data.BaseUrl
import com.renvofen.mmtv.data.BuildConfigDataSource
import com.renvofen.mmtv.data.LocalConfig
import java.security.MessageDigest
import javax.inject.Inject

/**
 * The build's own settings, read from the installed package: version, debuggable flag, label and
 * id, plus the sign-in values (redirect address on the app's server, SHA-1 of the signing
 * certificate).
 */
class BuildConfigDataSourceImpl @Inject constructor(
    private val context: Context
) : BuildConfigDataSource {

    override val localConfig: LocalConfig by lazy {
        val packageManager = context.packageManager
        @Suppress("DEPRECATION")
        val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val appInfo = context.applicationInfo
        @Suppress("DEPRECATION")
        LocalConfig(
            versionCode = packageInfo.versionCode,
            versionName = packageInfo.versionName.orEmpty(),
            isDebug = appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
            applicationName = appInfo.loadLabel(packageManager).toString(),
            appId = context.packageName,
            ssoRedirectUrl = BaseUrl.server() + "sso/redirect",
            ssoSHAKey = packageInfo.signatures?.firstOrNull()
                ?.let { sha1Hex(it.toByteArray()) }
                .orEmpty()
        )
    }

    /**
     * Each digest byte becomes two upper-case hex digits joined by colons, e.g. bytes 0x0A, 0xFF
     * give "0A:FF"; a 20-byte SHA-1 gives 59 characters.
     */
    private fun sha1Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA1").digest(bytes).joinToString(":") { "%02X".format(it) }
}
