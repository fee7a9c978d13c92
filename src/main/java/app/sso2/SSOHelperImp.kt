/*
 * Implements the contract over the SSO library's ssoConfig and activity builder. deleteAccount,
 * getUserDetails and isLoggedIn each launch a coroutine on the I/O dispatcher and report to the
 * home reference from setCallbackListener. That means dispatcherProvider and that reference must
 * be set before those calls. logout alone suspends and returns its result directly.
 */
package app.sso2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import callback.DeleteCallbackListener
import app.analytics.events.Session
import app.coroutines.DispatcherProvider
import app.sso.SsoLoginCallback
import com.miteria.ssolib.SSO
import com.miteria.ssolib.Util.LoginStatus
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.fragment.HomeFragmentRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class  SSOHelperImp : SSOHelper  {

     lateinit var dispatcherProvider: DispatcherProvider

    override lateinit var deleteCallbackListener: DeleteCallbackListener
    
    override fun deleteAccount() {
        // Requires dispatcherProvider and deleteCallbackListener to be set first; an unset lateinit
        // throws inside the coroutine.
        CoroutineScope(dispatcherProvider.io()).launch {
            val status = SSO.ssoConfig.deleteAccount()
            // A deleted account is signed out: home learns that there is no user any more.
            if (status.error == null) getUserDetails()
            val listener = this@SSOHelperImp.deleteCallbackListener
            // The result is handed to the fragment on the main thread.
            Handler(Looper.getMainLooper()).post { listener.fragment.onDeleteStatus(status) }
        }
    }

    override fun login(activity: FragmentActivity) {
        SSO.activity().callback(SsoLoginCallback(this))
            .launch(activity)
    }

    override fun getUserDetails() {
        CoroutineScope(dispatcherProvider.io()).launch {
            // Session.sharedValue gets the user's sub, or null when no user comes back. The
            // possibly null user is then passed to the home reference.
            val user = SSO.ssoConfig.getUserInfo().user
            Session.sharedValue = SSO.ssoConfig.getUserInfo().user?.sub
            ssoHelperCallbackListener.onUserDetails(user)

        }
    }

    override fun isLoggedIn() {
        CoroutineScope(dispatcherProvider.io()).launch {
            val status = SSO.ssoConfig.isLoggedIn()
            val callbackListener = ssoHelperCallbackListener
            val homeFragment = callbackListener.homeFragment
            // Only LOGGED_IN loads details and sets the static flag. Any other status redraws the
            // header and sign-in button from the fragment's current user.
            if (status == LoginStatus.LOGGED_IN) {
                // Details are loaded through the fragment's own helper, which need not be this
                // instance.
                homeFragment.ssoHelper.getUserDetails()
                HomeFragment.isLoggedIn = true
            } else {
                homeFragment.updateHamburgerHeader(homeFragment.user)
                homeFragment.updateSigninButton(homeFragment.user)
            }
        }
    }

     /**
      * The context, null or not, is handed to the library as given.
      */
     override suspend fun logout(context: Context?): Boolean {
        return SSO.ssoConfig.logOut(context)
    }

    /**
     * Set by setCallbackListener. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ssoHelperCallbackListener: HomeFragmentRef

    override fun setCallbackListener(listener: HomeFragmentRef) {
        this.ssoHelperCallbackListener = listener
    }

}
