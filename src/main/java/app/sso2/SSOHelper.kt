/*
 * Contract for logging in and out, checking login state, loading user details and deleting the
 * account.
 */
package app.sso2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.DeleteCallbackListener
import com.renvofen.mmtv.presentation.fragment.HomeFragmentRef

interface SSOHelper {

    var deleteCallbackListener: DeleteCallbackListener
    fun deleteAccount()

    fun login(activity: FragmentActivity)

    fun getUserDetails()

    /**
     * Returns nothing, so the outcome reaches callers only through the listener.
     */
    fun isLoggedIn()

    suspend fun logout(context: Context?): Boolean

    fun setCallbackListener(listener: HomeFragmentRef)
}
