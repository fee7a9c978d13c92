/*
 * Runs the splash screen. Creating the view starts token and API-link loading, requests ad consent
 * info, initializes Comscore and logs session and app-open events. The hand-off to HomeFragment
 * goes mainly through tryNavigateHome, which refreshes connectivity and proceeds once, while the
 * network is up and the shared started flag is false. Ad callbacks set resumeNavigationPending, so
 * onResume retries navigation. A 15-second timer tries it only when no callback has set that flag.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.renvofen.mmtv.presentation.viewmodel.SplashViewModel
import app.ads.AdManager
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics2.EventTracker
import app.click.DispatchingClickListener
import dispatcher.DispatcherProvider
import network.NetworkManager
import navigation.Navigation
import comscore.ComscoreInitializer
import common.started
import logging.Logger2
import app.Formatter
import ui.binding.SplashBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint
class SplashFragment : HiltSubListingFragmentBase(), AdManager.AdLifecycleListener {


    lateinit var binding:SplashBinding

    /**
     * Set by either ad callback. While it is true, onResume retries navigation and the 15-second
     * fallback does nothing.
     */
    var resumeNavigationPending: Boolean = false

    lateinit var consentInformation: ConsentInformation


    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var navigation: Navigation

    /**
     * When true, onCreateView does not launch the token request loader.
     */
    var dataRestored: Boolean = false
    val viewModel by viewModels<SplashViewModel>()

    @Inject
    lateinit var lensEventTracker: EventTracker

    @Inject
    lateinit var comscoreInitializer: ComscoreInitializer

    /**
     * Cleared on the first successful tryNavigateHome, so later retries from onResume or the timer
     * do not push HomeFragment again.
     */
    private var canNavigateHome: Boolean = true

    /**
     * Skips every check in tryNavigateHome, and does nothing while the fragment has no activity.
     */
    fun navigateToHome() {

        activity?.supportFragmentManager?.let { navigation.navigate(it, fragment = HomeFragment()) }

    }

    private fun tryNavigateHome() {
        // Refreshes before isConnected is read. The == true test below treats a null value as
        // disconnected.
        networkManager.refresh()

        if (canNavigateHome && networkManager.isConnected.value == true && !started) {
            canNavigateHome = false

            Logger2.tag("SplashFragment").info("Ready to navigate to home")
            navigateToHome()
        } else
            Logger2.tag("SplashFragment").info("Not ready to navigate to home")
    }

    /**
     * Skips the once-only flag and the started check. It navigates whenever connected and
     * otherwise shows the no-network error.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if (networkManager.isConnected.value == true)
            navigateToHome()
        else
            showNoNetworkError()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView =  inflater.inflate(R.layout.splash, container, false)
        binding = SplashBinding.bind(rootView)
        if (!dataRestored) {
            // Runs in a standalone main-thread scope that is not cancelled with the view.
            CoroutineScope(Dispatchers.Main).launch { TokenRequestLoader(this@SplashFragment).load() }
        }

        viewModel.fetchApiLinks()

        consentInformation = UserMessagingPlatform.getConsentInformation(requireContext())

        val paramsBuilder = ConsentRequestParameters.Builder()

        // Consent info is requested only while an activity is attached. The listener gets both
        // that activity and this fragment.
        activity?.let { activity ->
            consentInformation.requestConsentInfoUpdate(
                activity, // Activity context required
                paramsBuilder.build(),
                ConsentInfoUpdateListener(activity, this),
                Formatter(7)
            )
        }

        // Like the token load, this scope is independent of the fragment lifecycle.
        CoroutineScope(dispatcherProvider.main()).launch { SplashApiLinksLoader(this@SplashFragment).load() }

        // Initialize Comscore
        context?.let { ctx -> comscoreInitializer.initialize(ctx as ContextWrapper) }

        binding.closeButton.setOnClickListener(DispatchingClickListener(this, 7))

        observeLiveData(networkManager)
        logAnalyticsEvent(this, "session_start")

        lensEventTracker.trackPageEvent(AdEventType.OPENED_APP.value, AdSection.GENERIC.value, EventPageData("","",""))

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (resumeNavigationPending)
            tryNavigateHome()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(requireContext())
            .load(ContextCompat.getDrawable(requireContext(), R.drawable.mmtv_logo))
            .into(binding.splashImage)

        // Fallback. After 15000 ms it tries navigation, unless an ad callback has already set
        // resumeNavigationPending and left the retry to onResume.
        CoroutineScope(dispatcherProvider.main()).launch {
            delay(15000)
            if (!resumeNavigationPending)
                tryNavigateHome()
        }
    }

    override fun onAdFinished() {
        // Reads activity once, so the coroutine gets the value current when the callback fired.
        val activity = this.activity
        lifecycleScope.launch {
            adManagerHelper.showAppOpenAd(
                WeakReference(this@SplashFragment),
                WeakReference(activity)
            )
        }
        // Once this is set, the next onResume retries navigation through tryNavigateHome.
        resumeNavigationPending = true

    }

    /**
     * If isFinished is false, it navigates home at once, with no checks. If true, it navigates
     * only while resumed; otherwise the pending flag lets the next onResume do it.
     */
    override fun onAnchorStateChanged(isFinished: Boolean) {


        resumeNavigationPending = true
        if (isFinished) {
            if (isResumed) {
                tryNavigateHome()
            }
        } else {
            navigateToHome()
        }
    }
}
