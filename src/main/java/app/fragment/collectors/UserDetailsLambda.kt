/*
 * Refreshes the HomeFragment's sign-in button and hamburger header from the given user.
 */
package app.fragment.collectors

import com.miteria.ssolib.Model.User
import com.renvofen.mmtv.presentation.fragment.HomeFragment

fun userDetailsLambda(fragment: HomeFragment, user: User){
    fragment.updateSigninButton(user)
    fragment.updateHamburgerHeader(user)
}
