package com.renvofen.mmtv.presentation.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.analytics2.EventTracker
import app.fragment.collectors.SplashFragment
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel
import app.ui.listeners.DeepLinkLoadJob
import app.ui.listeners.ExitDialogClickListener
import app.ui.listeners.FragmentVisibilityCallbacks
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.Navigation
import network.NetworkManager
import state.DeepLinkState

/**
 * The launcher: it opens the splash screen, which loads the API links and the token and then
 * moves on to home. Every screen of the app is a fragment in R.id.mainContainer or inside home.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Static, so resumed follows whichever MainActivity instance last resumed or paused.
     */
    companion object {
        /**
         * Whether the activity is in the foreground.
         */
        var resumed: Boolean = false
    }

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var navigation: Navigation

    @Inject
    lateinit var lensEventTracker: EventTracker

    val sharedViewModel: SharedViewModel by viewModels()

    val bottomNavSharedViewModel: BottomNavSharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        // false reports only the fragments held directly by this manager, not their child
        // fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            FragmentVisibilityCallbacks(this),
            false
        )
        // After a restore the fragment manager brings back the screens that were open.
        if (savedInstanceState == null) {
            navigation.navigate(supportFragmentManager, SplashFragment())
            // A VIEW intent carries an article's public link: home opens it once it is shown.
            val link = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data
            // existingUser is set on every fresh start, so a flag left over from an earlier launch
            // is overwritten.
            DeepLinkState.existingUser = link != null
            if (link != null) {
                // Only the path is kept, without scheme, host or query; a link with no path gives
                // an empty string.
                DeepLinkState.htmlUrl = link.path.orEmpty()
                lifecycleScope.launch { DeepLinkLoadJob(this@MainActivity).load() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        // Cleared before super.onPause, so resumed is already false while the fragments pause.
        resumed = false
        super.onPause()
    }

    /**
     * Back on the first screen asks before leaving the app; elsewhere it goes back one screen, and
     * from the last screen over home (or a footer screen, which is on no back stack) to home's pages.
     */
    override fun onBackPressed() {
        // Looked up before popping, because the pop can change which fragments the manager holds.
        val home = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().lastOrNull { it.view != null }
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            // After the last pop, with nothing left in content_wrapper, home's own pages are shown
            // again.
            if (home != null && supportFragmentManager.backStackEntryCount == 0 &&
                supportFragmentManager.findFragmentById(R.id.content_wrapper) == null
            ) {
                home.setContentVisible(false)
            }
            return
        }
        // selectItem(0) goes back to the first bottom tab instead of asking whether to exit.
        if (home != null && home.binding.contentWrapper.isVisible && home.footerMenus.isNotEmpty()) {
            home.binding.bottomNavigation.selectItem(0)
            return
        }
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_app_message)
            .setPositiveButton(R.string.exit_app, ExitDialogClickListener(this))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Opens the pending deep-link article straight in the article pager, which reads the link
     * from the deep-link state, when home could not be shown first.
     */
    fun openArticleFallback() {
        navigation.navigate(supportFragmentManager, ArticlesFragment(), addToBackStack = true)
    }
}
