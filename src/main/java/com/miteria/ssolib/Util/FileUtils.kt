package com.miteria.ssolib.Util

import android.content.Context
import android.content.pm.PackageManager
import java.io.IOException

object FileUtils {
    /** The client's sign-in settings, an asset of the host app. */
    private const val CLIENT_JSON_FILE = "sso_client.json"

    /** The text of the client JSON asset (client id and hash, Google and Facebook ids), or null. */
    fun loadClientJsonFile(context: Context?): String? {
        if (context == null) return null
        return try {
            // use closes the stream even if the read fails.
            context.assets.open(CLIENT_JSON_FILE).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            // A missing or unreadable asset gives null instead of an exception.
            null
        }
    }

    fun isFacebookInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.facebook.katana", 0)
        // Reaching here means the package was found; a missing package throws instead.
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
