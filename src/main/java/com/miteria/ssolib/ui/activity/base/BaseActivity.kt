/*
 * Base activity that loads a saved UI model from shared preferences, keeps it, and publishes its
 * dark flag through LocalDataSource's isLoggedIn field, which the custom SSO views read when they
 * are built. Callers run loadSsoUi, which does nothing for a null context, picks the model and
 * then calls the overridable applySsoUi. onCreate also registers one activity-result launcher
 * whose results go to the companion's handleActivityResult.
 */
package com.miteria.ssolib.ui.activity.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.SSO
import com.miteria.ssolib.Util.Logger

open class BaseActivity : AppCompatActivity() {
    var ssoUi: ModelSsoUI? = null


    /**
     * Set in onCreate; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * False while the model came from preferences, true when the default ModelSsoUI was used;
     * stays false until loadSsoUi runs.
     */
    var usingDefaultUi: Boolean? = false
    var currentSsoUi: ModelSsoUI? = ModelSsoUI()

    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here because AndroidX requires result launchers to be registered
        // before the activity reaches STARTED.
        activityResultLauncher =registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleActivityResult(
                result
            )
        }
    }

    fun loadSsoUi(mContext: Context?) {
        Logger.e("sso","baseactivity:getui")
        if (mContext != null) {
            // Yields null when the key is absent; a non-String value stored under SSO_UI makes the
            // cast throw.
            val sso_ui =
                SSO.ssoConfig.myPreferenceManager?.sharedPreferences
                    ?.all?.get("SSO_UI") as String?
            currentSsoUi = if (sso_ui != null) {
                usingDefaultUi = false
                Gson().fromJson(sso_ui, ModelSsoUI::class.java)
            } else {
                usingDefaultUi = true
                ModelSsoUI()
            }
            // Takes the country from the newly loaded UI data.
            LocalDataSource.getInstance()!!.redirectUri = currentSsoUi?.country
            applySsoUi(currentSsoUi)
        }
    }

    open fun applySsoUi(modelssoUIData: ModelSsoUI?) {
        ssoUi = modelssoUIData
        Logger.e(
            "sso:",
            "baseactivity:setSsoUi+\n" +
                    "(modelssoUIData?.isDark == true):" + "+" + (modelssoUIData?.isDark == true)
                .toString() +
                    '\n' + "(isDarkThemeEnabled(this)):" + "+" +
                    ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        )
        // Views built after this call take their dark styling from this flag; views already built
        // keep the value they read.
        LocalDataSource.getInstance().isLoggedIn = modelssoUIData?.isDark == true


    }

    companion object {
        fun openUrl(mContext: Context, url: String) {
            val i = Intent(Intent.ACTION_VIEW)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            i.data = Uri.parse(url)
            mContext.startActivity(i)
        }

        fun handleActivityResult(result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val receivedValue = data.getStringExtra("resultKey")
                }
            }
        }
    }
}
