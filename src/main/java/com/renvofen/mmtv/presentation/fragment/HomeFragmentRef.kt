package com.renvofen.mmtv.presentation.fragment

import com.miteria.ssolib.Model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds a reference to a HomeFragment instance.
 */
class HomeFragmentRef(val homeFragment: HomeFragment) {

    /**
     * Receives the signed-in user, or null, from the sign-in helper on an IO thread; the header
     * and the drawer are updated on the main thread.
     */
    fun onUserDetails(loggedInUser: User?) {
        CoroutineScope(Dispatchers.Main).launch {
            homeFragment.user = loggedInUser
            HomeFragment.isLoggedIn = loggedInUser != null
            homeFragment.updateSigninButton(loggedInUser)
            homeFragment.updateHamburgerHeader(loggedInUser)
        }
    }
}
