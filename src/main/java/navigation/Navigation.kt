package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.home.state.BottomNavSharedViewModel
import com.renvofen.mmtv.R
import javax.inject.Inject

/**
 * Moves between the app's screens: every screen change goes through one of these calls, which
 * put the screen's arguments on it and commit the fragment transaction. The bottom navigation is
 * shown again for each screen that is added over the home shell.
 */
class Navigation @Inject constructor() {

    /**
     * Replaces the activity's main screen, e.g. the splash screen with home.
     */
    fun navigate(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        bundle: Bundle? = null,
        addToBackStack: Boolean = false,
        containerId: Int = R.id.mainContainer,
    ) {
        // Replaces whatever the container holds. With addToBackStack false, back does not return
        // to the replaced screen.
        commit(fragmentManager, fragment, bundle, addToBackStack, containerId, null, replace = true)
    }

    fun addFragment(
        bottomNavSharedViewModel: BottomNavSharedViewModel,
        fragmentManager: FragmentManager,
        fragment: Fragment,
        bundle: Bundle?,
        addToBackStack: Boolean = true,
        containerId: Int = R.id.content_wrapper,
        tag: String? = null,
    ) {
        // Set before the commit, so the bar shows even while the transaction waits to run.
        bottomNavSharedViewModel.setBottomNavShown(true)
        // Added over the current screen, which stays in the container beneath it.
        commit(fragmentManager, fragment, bundle, addToBackStack, containerId, tag, replace = false)
    }

    fun replaceFragment(
        fragmentManager: FragmentManager,
        bottomNavSharedViewModel: BottomNavSharedViewModel,
        fragment: Fragment,
        bundle: Bundle?,
        addToBackStack: Boolean = false,
        containerId: Int = R.id.content_wrapper,
        tag: String? = null,
    ) {
        bottomNavSharedViewModel.setBottomNavShown(true)
        commit(fragmentManager, fragment, bundle, addToBackStack, containerId, tag, replace = true)
    }

    fun showFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        containerId: Int,
        bundle: Bundle?,
        fragmentManager: FragmentManager,
        bottomNavSharedViewModel: BottomNavSharedViewModel,
    ) {
        // Only reorders the arguments for replaceFragment. No tag is passed, so isFragmentInStack
        // cannot find this screen.
        replaceFragment(fragmentManager, bottomNavSharedViewModel, fragment, bundle, addToBackStack, containerId)
    }

    /**
     * Pops back to the entry named name, that entry included; with no name, the top entry only.
     */
    fun popFragment(fragmentManager: FragmentManager, name: String?) {
        if (name == null) {
            // Asynchronous: the pop runs when the manager next executes its pending work.
            fragmentManager.popBackStack()
        } else {
            // With a name that is not on the stack, nothing is popped.
            fragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun isFragmentInStack(fragmentManager: FragmentManager, tag: String): Boolean =
        fragmentManager.findFragmentByTag(tag) != null

    /**
     * Opens the page in the device's browser.
     */
    fun openUrl(context: Context, url: String) {
        // Throws ActivityNotFoundException when no app handles the link. context should be an
        // activity, since the intent carries no new-task flag.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun commit(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        bundle: Bundle?,
        addToBackStack: Boolean,
        containerId: Int,
        tag: String?,
        replace: Boolean,
    ) {
        // A null bundle keeps the fragment's existing arguments rather than clearing them.
        if (bundle != null) {
            fragment.arguments = bundle
        }
        val transaction = fragmentManager.beginTransaction()
        if (replace) {
            transaction.replace(containerId, fragment, tag)
        } else {
            transaction.add(containerId, fragment, tag)
        }
        if (addToBackStack) {
            // The entry is named by the tag, so popFragment with that tag pops to it. A null tag
            // leaves the entry unnamed.
            transaction.addToBackStack(tag)
        }
        // commit() throws IllegalStateException once the activity's state has been saved.
        transaction.commit()
    }
}
