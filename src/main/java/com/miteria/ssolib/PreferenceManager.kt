/*
 * Every read and write uses the one private file sso_preferences. The instance writes through its
 * own SharedPreferences, and the companion's savers open the file from whatever Context they are
 * given. Each saver stores one string key with apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.miteria.ssolib

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The library's preferences: the client settings given to [SSO.SSOActivityBuilder] and the
 * client's login screen look (key SSO_UI, JSON of ModelSsoUI).
 */
class PreferenceManager(application: Application?) {
    /**
     * Null when built with a null application; saveSsoUi then stores nothing.
     */
    val sharedPreferences: SharedPreferences? =
        application?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveSsoUi(json: String?) {
        sharedPreferences?.edit()?.putString("SSO_UI", json)?.apply()
    }

    companion object {
        private const val PREFS_NAME = "sso_preferences"

        /**
         * A null context saves nothing.
         */
        private fun save(context: Context?, key: String, value: String?) {
            context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                ?.edit()?.putString(key, value)?.apply()
        }

        fun saveScope(context: Context?, value: String?) = save(context, "scope", value)
        fun saveFacebookId(context: Context?, value: String?) = save(context, "facebook_id", value)
        fun saveGoogleId(context: Context?, value: String?) = save(context, "google_id", value)
        fun saveSHa1(context: Context?, value: String?) = save(context, "sha1", value)
        fun savePackage(context: Context?, value: String?) = save(context, "package_name", value)
        fun saveClienthash(context: Context?, value: String?) = save(context, "client_hash", value)
        fun savereDirectUrl(context: Context?, value: String?) = save(context, "redirect_url", value)
        fun saveClientId(context: Context?, value: String?) = save(context, "client_id", value)
    }
}
