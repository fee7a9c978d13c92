/*
 * Gives screens a shared base for connectivity and loading UI. A connectivity LiveData drives
 * onOfflineState, a non-cancelable bottom sheet serves as a loader, and a no-network sheet reports
 * to both analytics libraries. A main-thread Runnable counts whole seconds between startLoadTimer
 * and stopLoadTimer, and onDestroyView stops it and logs the count. The companion holds a flag
 * shared by every instance, so the no-network sheet appears only while that flag is false, and it
 * also holds static Firebase helpers.
 */
package app.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.analytics.events.AnalyticsKey
import androidx.core.os.bundleOf
import app.bottomsheet.LinearBottomSheetFragment
import app.bottomsheet.RelativeBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.activity.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.ViewSetupState
import logging.Logger2
import network.NetworkManager

@AndroidEntryPoint
abstract class NetworkAwareFragment : BaseFragment() {

    /**
     * Set by showNoNetworkError to the no-network sheet it creates.
     */
    var networkDialog: LinearBottomSheetFragment? = null
    /**
     * Self-reference assigned in onCreate and handed to the no-network sheet as its viewModel, so
     * it is still null if showNoNetworkError runs before onCreate.
     */
    var baseFragment: NetworkAwareFragment? = null
    /**
     * The loader sheet created by showLoader and later dismissed by dismissLoader.
     */
    var bottomSheet: RelativeBottomSheetFragment? = null
    /**
     * Whole seconds counted by loadTimer, reset to 0 after each successful stopLoadTimer report.
     */
    var loadTimeSeconds = 0
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Increments the counter and reposts itself, so once posted it ticks about once a second until
     * removed; the first tick runs as soon as it is posted, so stopping 3.5 s after startLoadTimer
     * reports 4.
     */
    val loadTimer = object : Runnable {
        override fun run() {
            loadTimeSeconds++
            mainHandler.postDelayed(this, 1000) // 1 second interval
        }
    }

    /**
     * Must be called once the view exists, since it observes with viewLifecycleOwner; only false
     * values call onOfflineState, and a reconnection does nothing here.
     */
    fun observeLiveData(networkManager: NetworkManager) {
        networkManager.isConnected.observe(viewLifecycleOwner) { isNetworkAvailable ->
            if (!isNetworkAvailable) {
                onOfflineState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseFragment = this
        // Sets the global flag that ThemedViewHolder.setEndDrawable reads.
        ViewSetupState.isViewSetup = true
    }

    fun startLoadTimer() {
        mainHandler.post(loadTimer)
    }

    /**
     * Removes every pending post of loadTimer, logs the count as page_load_time, then resets it;
     * an exception is only logged, and the counter is not reset in that case.
     */
    fun stopLoadTimer() {
        try {
            mainHandler.removeCallbacks(loadTimer)
            val bundle = Bundle().apply {
                putInt("load_time", loadTimeSeconds)
            }
            Firebase.analytics.logEvent("page_load_time", bundle)
            loadTimeSeconds = 0 // Reset for next load
        } catch (e: Exception) {
            Logger2.debug("error: $e")
        }
    }

    override fun onDestroyView() {
        // Stopping here keeps the runnable from ticking after the view is gone; it also logs an
        // event even if the timer was never started.
        stopLoadTimer()
        super.onDestroyView()
    }

    fun dismissLoader() {
        // When the activity is absent, finishing or destroyed, no dismiss is attempted and only
        // the reference is dropped; otherwise dismissAllowingStateLoss avoids the exception a
        // dismiss would raise after state is saved.
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
            bottomSheet = null
            return
        }
        bottomSheet?.let { bottomSheet ->
            if (bottomSheet.isAdded) {
                bottomSheet.dismissAllowingStateLoss()
            }
        }
    }

    fun clearBackStack() {
        // The cast throws if the fragment is detached or hosted by another activity.
        val mainActivity = activity as MainActivity
        mainActivity.sharedViewModel.setHomePageLoadRequired(true)
        mainActivity.sharedViewModel.setFreshLoad(false)
        try {
            // The count is read once, and each pass requests a pop only while more than one entry
            // is reported, so the bottom entry is kept.
            val backStackCount = mainActivity.supportFragmentManager.backStackEntryCount
            for (i in 0 until backStackCount) {
                if (mainActivity.supportFragmentManager.backStackEntryCount > 1) {
                    mainActivity.supportFragmentManager.popBackStack()
                }
            }
        } catch (e: Exception) {
            Logger2.error(e, "Error clearing back stack in loadHomePage")
        }
    }

    fun showBottomSheet(bottomSheet: BottomSheetDialogFragment) {
        val mainActivity = activity as MainActivity
        bottomSheet.show(mainActivity.supportFragmentManager, bottomSheet.tag)
    }

    fun showNoNetworkError() {
        Logger2.debug("no network")
        // The flag lives in the companion, so across all instances the sheet and events fire once
        // while it stays true.
        if (!networkErrorShown) {
            networkErrorShown = true
            networkDialog = LinearBottomSheetFragment().apply {
                this.viewModel = this@NetworkAwareFragment.baseFragment
            }
            networkDialog?.let { showBottomSheet(it) }
            // Without a context the sheet has already been shown, but the analytics event is
            // skipped.
            val context = context ?: return
            val errorType = getString(R.string.error_type_nointernet)
            val errorMessage = getString(R.string.error_message_nointernet)
            val errorPageUrl = "https://www.tvportal.example"

            val properties = Properties().apply {
                // addAttribute takes the value first and the key second.
                addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
                addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
                addAttribute(errorPageUrl, AnalyticsKey.PAGE_URL.value)
            }
            MoEAnalyticsHelper.trackEvent(context, "Error Occurred", properties)

            Logger2.debug(
                "ErrorOccurred",
                "Error Type: $errorType, Error Message: $errorMessage, Page URL: $errorPageUrl"
            )
        }
    }

    fun showLoader() {
        val activity = activity
        if (activity != null) {
            val manager = activity.supportFragmentManager
            if (manager != null) {
                // Made non-cancelable so the user cannot close it, and stored so dismissLoader can
                // reach it.
                bottomSheet = RelativeBottomSheetFragment()
                bottomSheet?.isCancelable = false
                bottomSheet?.let { it.show(manager, "bottomSheetTag") }
            }
        }
    }

    abstract fun onOfflineState()

    abstract fun onPageReload()

    companion object {
        @JvmField
        var networkErrorShown = false

        @JvmStatic
        fun createParamBundle(key: String, value: String?): Bundle? {
            // Returns null for a null or empty value; for example ("id", "") gives null, while
            // ("id", "42") gives a bundle holding id=42.
            return value?.takeIf { it.isNotEmpty() }?.let { bundleOf(key to it) }
        }

        @JvmStatic
        fun logAnalyticsEvent(fragment: NetworkAwareFragment, message: String) {
            // Logs an event named by message, with no parameters.
            Firebase.analytics.logEvent(message, null)
        }

        @JvmStatic
        fun logScreenView(screenName: String) {
            // The same name is sent as both screen name and screen class.
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
            })
        }
    }

}
