/*
 * Robolectric tests of AdManager when no ad loads: app-open, banner, anchor and native requests
 * each leave the state the screens rely on. Two static helpers are also checked: one resolves APS
 * slot ids, the other builds custom targeting. The EventTracker is a dynamic proxy that logs every
 * call into tracked, so a test can check that nothing was tracked. The main looper is idled after
 * each request so the ad callbacks run. tearDown resets ApiConfig.apiLinks and
 * ViewFinder.gamPreview, which the slot and targeting tests set.
 */
package app.ads

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.events.ApiConfig
import app.analytics2.EventTracker
import app.home.state.BottomNavSharedViewModel
import app.utils.ViewFinder
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.renvofen.mmtv.data.source.dto.homeDto.ApiForAmazonSdKAndroid
import com.renvofen.mmtv.data.source.dto.homeDto.LBData
import com.renvofen.mmtv.domain.model.ApiLinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    private val tracked = ArrayList<String>()
    /**
     * Each call is logged as the method name plus its first argument; a call with no arguments
     * gives "name null".
     */
    private val tracker = Proxy.newProxyInstance(
        EventTracker::class.java.classLoader, arrayOf(EventTracker::class.java)
    ) { _, method, args -> tracked.add(method.name + " " + args?.getOrNull(0)); null } as EventTracker
    private val adManager = AdManager(tracker)
    private lateinit var activity: FragmentActivity

    /** Records what the ad layer tells the splash screen, as SplashFragment receives it. */
    private class SplashListener : AdManager.AdLifecycleListener {
        /**
         * Holds calls in the order they arrive, so a test can assert both content and sequence.
         */
        val calls = ArrayList<String>()
        override fun onAdFinished() {
            calls.add("finished")
        }

        override fun onAnchorStateChanged(state: Boolean) {
            calls.add("anchor $state")
        }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        ApiConfig.apiLinks = ArrayList()
        ViewFinder.gamPreview = ""
    }

    /**
     * Runs the tasks posted to the paused main looper, including the ad load callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appOpenAdThatDoesNotLoadLetsTheSplashGoOn() {
        // As the consent-form listener requests it once consent allows ads.
        val listener = SplashListener()
        // With an empty position and article id, only platform and page are added, as
        // targetingSendsOnlyTheValuesThatAreSet shows.
        val request = AdManagerAdRequest.Builder().also { AdManager.addTargeting(it, "home", "", "") }.build()
        AppOpenAd.load(
            activity, "YOUR_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            AppOpenLoadCallback(WeakReference(listener), adManager)
        )
        idle()

        // A failed load reports only "anchor false"; onAdFinished is never called, and no app-open
        // ad is kept.
        assertEquals(listOf("anchor false"), listener.calls)
        assertNull(adManager.appOpenAd)
    }

    @Test
    fun showingTheAppOpenAdWithNoneLoadedTellsTheSplashAtOnce() {
        val listener = SplashListener()
        // No idle is needed here, because with nothing loaded the listener is told synchronously.
        adManager.showAppOpenAd(WeakReference(listener), WeakReference(activity))

        assertEquals(listOf("anchor false"), listener.calls)
    }

    @Test
    fun bannerWithoutAdIsRequestedForItsUnitThenHidden() {
        val container = FrameLayout(activity)
        adManager.loadBannerWithDefaults(
            activity, container, "lb1/live-tv", "livetv", "", "", "top", "Banner Ad", "LB1",
            "https://www.site.example/live", "LIVE TV"
        )
        idle()

        // The banner view is added to the container before the outcome is known. On failure the
        // container is hidden and nothing is tracked. The unit id is a fixed prefix followed by
        // the path passed in.
        assertEquals(1, container.childCount)
        val banner = container.getChildAt(0) as AdManagerAdView
        assertEquals("/NETWORK_CODE/newsapp/lb1/live-tv", banner.adUnitId)
        assertEquals(AdSize.BANNER, banner.adSize)
        assertEquals(View.GONE, container.visibility)
        assertTrue(tracked.isEmpty())
    }

    @Test
    fun anchorWithoutAdReportsItsLoadStateAndHides() {
        val viewModel = BottomNavSharedViewModel()
        val anchor = FrameLayout(activity)
        adManager.adContainer = anchor
        adManager.loadAnchorAd(activity, "live-tv", "", "livetv", "livetv", viewModel, true)
        idle()

        // The anchor unit id is built from "anchor/" and the section, here "live-tv". The view
        // model receives false as the load state.
        assertEquals("/NETWORK_CODE/newsapp/anchor/live-tv", (anchor.getChildAt(0) as AdManagerAdView).adUnitId)
        assertEquals(false, viewModel.anchorLoadState.value)
        assertEquals(View.GONE, anchor.visibility)
    }

    @Test
    fun anchorIsNotRequestedBeforeItsContainerIsAttached() {
        // No adContainer is set, so nothing is requested: bannerView stays null, and adViews
        // exists but is empty.
        adManager.loadAnchorAd(activity, "live-tv", "", "livetv", "livetv", null, false)
        idle()

        assertNull(adManager.bannerView)
        assertTrue(adManager.adViews!!.isEmpty())
    }

    @Test
    fun nativeAdThatDoesNotLoadLeavesTheSlotAsItWas() {
        val slot = FrameLayout(activity)
        val placeholder = View(activity)
        slot.addView(placeholder)
        adManager.loadNativeAd(activity, "home", "native1/homepage", slot)
        idle()

        assertEquals(1, slot.childCount)
        // The identity check proves the original placeholder is still there, not a replacement
        // view.
        assertTrue(slot.getChildAt(0) === placeholder)
    }

    @Test
    fun apsSlotComesFromTheLoadedLinksWithFixedNamesForMissingOnes() {
        // lb1 carries a slot id and mpu2 is null, so the two lookups below take different
        // branches.
        ApiConfig.apiLinks = arrayListOf(
            ApiLinks(apiForAmazonSdKAndroid = ApiForAmazonSdKAndroid(lb1 = LBData(amzSlotid = "slot-lb1"), mpu2 = null))
        )

        // The part before the slash picks the slot, with case ignored as "LB1" shows. mpu2 has no
        // id, so it falls back to "APS_SLOT_MPU2". native1 maps to "APS_SLOT_LB6", and a name with
        // no slot gives "".
        assertEquals("slot-lb1", AdManager.resolveAdUnitId("LB1/home"))
        assertEquals("APS_SLOT_MPU2", AdManager.resolveAdUnitId("mpu2/search"))
        assertEquals("APS_SLOT_LB6", AdManager.resolveAdUnitId("native1/homepage"))
        assertEquals("", AdManager.resolveAdUnitId("webstory"))
    }

    @Test
    fun targetingSendsOnlyTheValuesThatAreSet() {
        val empty = AdManagerAdRequest.Builder().also { AdManager.addTargeting(it, "home", "", "") }.build()
        // Empty position and article id values are left out, and gam_preview is absent while no
        // preview is set.
        assertEquals(setOf("platform", "page"), empty.customTargeting.keySet())
        assertEquals("NewsApp_Android_App", empty.customTargeting.getString("platform"))

        ViewFinder.gamPreview = "preview-1"
        // Once every value is set, all five keys are sent.
        val full = AdManagerAdRequest.Builder().also { AdManager.addTargeting(it, "article", "top", "42") }.build()
        assertEquals(setOf("platform", "page", "position", "article_id", "gam_preview"), full.customTargeting.keySet())
        assertEquals("preview-1", full.customTargeting.getString("gam_preview"))
    }
}
