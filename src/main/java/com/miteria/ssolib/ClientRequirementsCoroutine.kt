/*
 * Fetches the client requirements through the shared holder and, on success, turns the response
 * into a ModelSsoUI on the main thread. That UI replaces the login activity's current one only
 * when the default UI is showing or the modification time differs. It is saved to preferences as
 * JSON whenever a response is present. The same response then sets LocalDataSource values: a
 * server time offset, a flag chosen by the primary field, and the country values. Failures go to
 * the LoginView, and ClientRequirementsCoroutine forwards its constructor arguments to this
 * extension.
 */
package com.miteria.ssolib

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.miteria.ssolib.Model.requireMents.ModelClientRequireMents
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.ResultWrapper
import com.miteria.ssolib.ui.activity.base.BaseActivity
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.miteria.ssolib.ui.activity.login.LoginPresenterImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the client's SSO settings, applies them to the login screen, persists them, and fills
 * LocalDataSource; does nothing when sharedState is null.
 */
suspend fun LoginPresenterImpl.clientRequirements(params : HashMap<String, String?>, extraParams : HashMap<String, String?>, activity: FragmentActivity) {

    sharedState?.let {
        sharedState ->
        val clientRequireMentsApiCallSuspend = ApiCallHelper.safeApiCall {
            sharedState.holder?.getClientRequirements(
                ApiConfig.clientRequirementsUrl,
                params,
                extraParams
            )
        }

        // Result types other than Success, GenericError and NetworkError fall to the empty else
        // branch and are ignored.
        when (clientRequireMentsApiCallSuspend) {
            is ResultWrapper.Success -> {

                // The steps below touch the activity and the view, so they run on the main
                // dispatcher.
                withContext(Dispatchers.Main) {

                    val client: ModelClientRequireMents? = clientRequireMentsApiCallSuspend.value

                    // A null client or null response skips everything below, so nothing is
                    // applied, saved or stored.
                    client?.response?.let { response ->

                        val sSOuI = ModelSsoUI().apply {
                            this.backgroundColor = response.colorPrimary
                            this.colorPrimary = response.colorPrimary
                            this.colorOnPrimary = response.colorOnPrimary
                            this.showName = response.hasName
                            this.primaryField = response.getPrimaryField()
                            this.country = response.country
                            this.countryCode = response.countryCode
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse.
                            this.linkColor = Color.parseColor(response.linkColor)
                            this.hoverColor = Color.parseColor(response.buttonHover)
                            this.logo = response.logo

                            // A null, empty or non-numeric value becomes 0, so "abc" gives 0L and
                            // "1700" gives 1700L.
                            this.lastModifiedTime = response.lastModifiedTime.run {
                                if (this.isNullOrEmpty()) null
                                else this
                            }?.toLongOrNull() ?: 0L
                            this.isDark = response.isDark ?: false
                        }

                        sSOuI.let {

                            // apply the new UI only when the default UI is shown or the UI has changed
                            if(activity is LoginActivity) {
                                // For example, a current UI with time 1600 and a new one with 1700
                                // is applied, while two equal times are left alone unless the
                                // default UI is in use.
                                if ((activity as BaseActivity).usingDefaultUi == true || (it.lastModifiedTime != null
                                            && it.lastModifiedTime != (activity as BaseActivity).currentSsoUi?.lastModifiedTime)
                                ){

                                    (activity as BaseActivity).currentSsoUi = it

                                    (view as LoginView?)?.onLoginSuccess()
                                }

                            }

                            // SSO.ssoConfig must be set before this point because of the !!
                            // operator.
                            SSO.ssoConfig!!.myPreferenceManager?.saveSsoUi(Gson().toJson(it))

                            // offset between the local clock and the server time
                            val responseTime = response.serverTime?.toLong()
                            // expiresIn gets the raw server time, or null when the response has
                            // none.
                            LocalDataSource.getInstance().expiresIn = responseTime
                            if (responseTime != null) {
                                // This is the local clock in whole seconds minus the server time,
                                // so a local 1005 and a server 1000 give 5.
                                LocalDataSource.getInstance().expiresAt = System.currentTimeMillis() / 1000 - responseTime
                            }


                            if (response.getPrimaryField() != null && response.getPrimaryField().equals(
                                    "email"
                                )
                            ) {
                                // Only the exact lowercase value "email" sets clientHash; every
                                // other value, including null, sets tokenRefreshing.
                                LocalDataSource.getInstance().clientHash = true
                            } else {
                                LocalDataSource.getInstance().tokenRefreshing = true
                            }


                            // store country if country code is not empty
                            if (!response.countryCode.isNullOrEmpty()) {
                                Logger.e("sso:country ", ":" + response.country)
                                LocalDataSource.getInstance().redirectUri = response.country
                                LocalDataSource.getInstance().clientId = response.countryCode
                            }

                        }

                    }

                }

            }

            is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
                (view as LoginView?)?.showGenericError()
            }

            is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                (view as LoginView?)?.showNoInternetError()
            }

            else  ->{}
        }
    }


}

/** Loads the client requirements for the login screen; see [clientRequirements]. */
class ClientRequirementsCoroutine(
    private val presenter: LoginPresenterImpl,
    private val headers: HashMap<String, String?>,
    private val query: HashMap<String, String?>,
    private val activity: FragmentActivity
) {
    /**
     * As an operator, invoke lets the instance be called like a function, with headers going in as
     * params and query as extraParams.
     */
    suspend operator fun invoke() = presenter.clientRequirements(headers, query, activity)
}
