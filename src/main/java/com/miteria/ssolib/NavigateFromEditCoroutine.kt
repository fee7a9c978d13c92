/*
 * Refreshes the ID token, loads user info into the activity, then routes to the first edit screen
 * still needed, checking email, then phone, then name; otherwise it continues to the token login
 * step.
 */
package com.miteria.ssolib

import kotlin.jvm.internal.Ref

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Util.visible
import com.miteria.ssolib.ui.activity.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun navigateFromEdit(activity: LoginActivity) {

    SSO.ssoConfig.refreshIdToken()
    val user= SSO.ssoConfig.getUserInfo()
    activity.currentUser = user.user
    println(activity.currentUser?.name)

    activity.progressBar?.visible(false)

    var isUserLoggedIn=SSO.ssoConfig.isLoggedIn()
    var userLoginStatus = "logged in"

    println(userLoginStatus + isUserLoggedIn)

    // A field counts as pending when its map value is false and, for email and phone, the user is
    // not yet marked verified with "1". Only the first pending field is handled, because each
    // branch returns.
    if(activity.mandatoryFields?.containsKey(SSOFields.EMAIL) == true
        && activity.mandatoryFields?.get(SSOFields.EMAIL) == false
        && activity.currentUser?.emailVerified != "1"){
        activity.onMessage("change_email")
        return
    }
    if(activity.mandatoryFields?.containsKey(SSOFields.PHONE) == true
        && activity.mandatoryFields?.get(SSOFields.PHONE) == false
        && activity.currentUser?.mobileVerified != "1"){
        activity.onMessage("change_mobile")
        return
    }
    // Unlike email and phone, the name check ignores currentUser, so a false NAME entry always
    // opens the name screen.
    if(activity.mandatoryFields?.containsKey(SSOFields.NAME) == true
        && activity.mandatoryFields?.get(SSOFields.NAME) == false){
        activity.onMessage("change_name")
        return
    }

        var modelToken : ModelToken?=null
        // A new scope on Main is not tied to the activity lifecycle; loginTokenCoroutine refreshes
        // the token itself.
        CoroutineScope(Dispatchers.Main).launch {
            // The launch is not awaited, so navigateFromEdit returns before loginTokenCoroutine
            // finishes.
            loginTokenCoroutine(Ref.ObjectRef<ModelToken>(), activity)
        }
}
