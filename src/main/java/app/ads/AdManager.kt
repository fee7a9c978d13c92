/*
 * Loads banner, anchor, interstitial, native and app-open ads through the Google Mobile Ads SDK,
 * with an optional APS header bid for banners, and reports ad events to the EventTracker and
 * Firebase Analytics. Every banner path ends in loadBanner. It maps the unit suffix to an APS slot
 * with resolveAdUnitId and asks for a bid when a slot exists. Either way it hands off to
 * showBanner, which builds the view, attaches the listener, adds targeting through addTargeting
 * and puts the view into the container. The many wrapper methods only rename arguments or pick a
 * height with bannerHeight before forwarding. State kept across calls is the latest banner, the
 * list of all banners built, the anchor container and the stored app-open ad, and anchor load
 * results are pushed into BottomNavSharedViewModel.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.ApiConfig
import app.analytics2.EventTracker
import app.callbacks.AdUrlBuilder
import app.collections.CollectionUtils
import app.logging.Logger2
import app.utils.ViewFinder
import app.home.state.BottomNavSharedViewModel
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.data.source.dto.homeDto.EventAd
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import java.lang.ref.WeakReference

/**
 * trackr is the EventTracker that the companion report functions call, with an event id from
 * AdEventType and the section AdSection.AD.
 */
class AdManager(val trackr: EventTracker) {

    /**
     * Most recent banner built by showBanner. Each call replaces it, and earlier banners stay
     * reachable only through adViews.
     */
    var bannerView: AdManagerAdView? = null
    var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * Ad that showAppOpenAd shows. While it is null, showAppOpenAd calls
     * onAnchorStateChanged(false) on the listener instead.
     */
    var appOpenAd: AppOpenAd? = null
    /**
     * Container for the anchor banner. loadAnchorAd makes no request while it is null, and
     * adContainer reads and writes this same field.
     */
    var anchorLayout: FrameLayout? = null

    val loadedIds = ArrayList<Int>()
    val trackedIds = ArrayList<Int>()
    /**
     * Every banner view showBanner creates, including null entries made when it had no context. It
     * is nullable so destroyAds can set it to null, after which the safe-call add in showBanner
     * does nothing.
     */
    var adViews: ArrayList<AdManagerAdView?>? = ArrayList<AdManagerAdView?>()


    /**
     * Static helpers take the AdManager explicitly because the companion has no instance; the
     * banner listeners pass this@AdManager.
     */
    companion object {

        // Sends an AD_CLICKED event in section AD for the given ad and page through
        // adManager.trackr. reportClose and reportView below differ only in the event id.
        fun reportClick(adManager: AdManager, ad: EventAd, pageData: EventPageData) {
            val id = AdEventType.AD_CLICKED.value
            val type = AdSection.AD.value
            adManager.trackr.trackAd(
                id,
                type,
                ad,
                pageData
            )

        }

        fun reportClose(adManager: AdManager, ad: EventAd, pageData: EventPageData) {
            val id = AdEventType.AD_CLOSED.value
            val type = AdSection.AD.value
            adManager.trackr.trackAd(
                id,
                type,
                ad,
                pageData
            )

        }

        // Called from both onAdOpened and onAdImpression of a banner, so one banner can report
        // more than one view event.
        fun reportView(adManager: AdManager, ad: EventAd, pageData: EventPageData) {
            val id = AdEventType.AD_VIEWED.value
            val type = AdSection.AD.value
            adManager.trackr.trackAd(
                id,
                type,
                ad,
                pageData
            )

        }

        // Adds key-value targeting to a Google request builder. The platform key is always added.
        // Page, position and article_id are added only when non-empty, so an empty string leaves
        // the key out rather than sending a blank value.
        fun addTargeting(
            builder: AdManagerAdRequest.Builder,
            page: String,
            position: String,
            articleId: String
        ) {
            builder.addCustomTargeting("platform", "NewsApp_Android_App")

            if (page.isNotEmpty()) builder.addCustomTargeting("page", page) // page name
            if (position.isNotEmpty()) builder.addCustomTargeting("position", position)
            if (articleId.isNotEmpty()) builder.addCustomTargeting(
                "article_id",
                articleId
            ) // article id

            // gam_preview is read from the shared ViewFinder.gamPreview at each call, so it goes
            // on every request built while that value is non-empty.
            if (ViewFinder.gamPreview.length > 0) builder.addCustomTargeting(
                "gam_preview",
                ViewFinder.gamPreview
            )
        }

        // Picks the APS slot id whose key the ad unit suffix starts with; "" when none matches.
        fun resolveAdUnitId(adUnitIdSuffix: String): String {
            // Maps a unit-suffix prefix to an APS slot id. The map is rebuilt on every call, so
            // values loaded into ApiConfig later are picked up.
            var adUnitsHolder = HashMap<String, String>()
            // With config present, each slot comes from the first apiLinks entry, and any missing
            // level of that chain falls back to the constant beside it. With no config, every
            // value is a constant.
            if (ApiConfig.apiLinks.size > 0) {
                adUnitsHolder = HashMap<String, String>().apply {
                    put(
                        "lb0",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb0?.amzSlotid
                            ?: "APS_SLOT_LB0"
                    )
                    put(
                        "lb1",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb1?.amzSlotid
                            ?: "APS_SLOT_LB1"
                    )
                    put(
                        "lb2",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb2?.amzSlotid
                            ?: "APS_SLOT_LB1"
                    )
                    put(
                        "lb3",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb3?.amzSlotid
                            ?: "APS_SLOT_LB3"
                    )
                    put(
                        "lb4",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb4?.amzSlotid
                            ?: "APS_SLOT_LB4"
                    )
                    put(
                        "lb5",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb5?.amzSlotid
                            ?: "APS_SLOT_LB5"
                    )
                    put(
                        "lb6",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.lb6?.amzSlotid
                            ?: "APS_SLOT_LB6"
                    )

                    put(
                        "anchor",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.anchor?.amzSlotid
                            ?: "APS_SLOT_ANCHOR"
                    )
                    put(
                        "mpu1",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.mpu1?.amzSlotid
                            ?: "APS_SLOT_MPU1"
                    )
                    put(
                        "mpu2",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.mpu2?.amzSlotid
                            ?: "APS_SLOT_MPU2"
                    )
                    put(
                        "mpu3",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.mpu3?.amzSlotid
                            ?: "APS_SLOT_MPU3"
                    )
                    put(
                        "mpu4",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.mpu4?.amzSlotid
                            ?: "APS_SLOT_MPU4"
                    )

                    // native1/ maps to a fixed constant whether or not config is present.
                    put(
                        "native1/",
                        "APS_SLOT_LB6"
                    )
                    put(
                        "appopen",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.appopen?.amzSlotid
                            ?: "APS_SLOT_APPOPEN"
                    )

                    put(
                        "interstitial",
                        CollectionUtils.firstOrNull(ApiConfig.apiLinks)?.apiForAmazonSdKAndroid?.interstitial?.amzSlotid
                            ?: "APS_SLOT_INTERSTITIAL"
                    )
                }

            } else {
                adUnitsHolder = HashMap<String, String>().apply {
                    put("lb0", "APS_SLOT_LB0")
                    put("lb1", "APS_SLOT_LB1")
                    put("lb2", "APS_SLOT_LB1")
                    put("lb3", "APS_SLOT_LB3")
                    put("lb4", "APS_SLOT_LB4")
                    put("lb5", "APS_SLOT_LB5")
                    put("lb6", "APS_SLOT_LB6")

                    put("anchor", "APS_SLOT_ANCHOR")
                    put("mpu1", "APS_SLOT_MPU1")
                    put("mpu2", "APS_SLOT_MPU2")
                    put("mpu3", "APS_SLOT_MPU3")
                    put("mpu4", "APS_SLOT_MPU4")

                    put("native1/", "APS_SLOT_LB6")
                    put("appopen", "APS_SLOT_APPOPEN")
                    put("interstitial", "APS_SLOT_INTERSTITIAL")

                }
            }


            var slotId: String = ""
            // No key is a prefix of another, so at most one key matches and the HashMap's
            // iteration order does not matter. Matching ignores case: "MPU3/news" returns the mpu3
            // slot, while "video/home" or an empty suffix returns "".
            for (key in adUnitsHolder.keys) {
                if (adUnitIdSuffix.startsWith(key, ignoreCase = true)) {
                    slotId = adUnitsHolder[key].toString()
                }
            }


            return slotId

        }

        // The names some screens use for addTargeting and resolveAdUnitId.
        fun applyTargeting(builder: AdManagerAdRequest.Builder, page: String, position: String, articleId: String) =
            addTargeting(builder, page, position, articleId)

        fun getApsSlotId(adUnitIdSuffix: String) = resolveAdUnitId(adUnitIdSuffix)

        // Forwards to the instance method of the same name by argument position. Through it,
        // adUnitId becomes the unit suffix, sectionName the page, subSectionName the position,
        // advertiserName the article id and templateName the title.
        fun loadBannerWithDefaults(
            adManager: AdManager, activity: Activity, container: FrameLayout, adUnitId: String,
            sectionName: String, subSectionName: String, advertiserName: String, currentPosition: String,
            contentId: String, notes: String, globalURL: String, templateName: String
        ) = adManager.loadBannerWithDefaults(
            activity, container, adUnitId, sectionName, subSectionName, advertiserName,
            currentPosition, contentId, notes, globalURL, templateName
        )
    }

    /**
     * Destroys every recorded banner, then the latest one, and drops the anchor container. adViews
     * stays null afterwards, so banners shown later are not added to it.
     */
    fun destroyAds() {
        adViews?.forEach { it?.destroy() }
        adViews?.clear()
        adViews = null
        bannerView?.destroy()
        bannerView = null
        anchorLayout = null

    }

    /**
     * activity!! throws NullPointerException when activity is null, before any request is sent.
     */
    fun loadInterstitial(
        activity: FragmentActivity?,
        adUnitId: String,
        request: AdManagerAdRequest
    ) {
        // The content callback is built before the Google load and handed to its load listener.
        val dtbAdRequest = InterstitialContentCallback(adUnitId, this)
        AdManagerInterstitialAd.load(
            activity!!,
            adUnitId,
            request,
            InterstitialLoadCallback(this, dtbAdRequest)
        )


    }


    /**
     * Shared entry point for banners. It always ends in showBanner, with the bid response or with
     * null, so a suffix with no slot or a failed bid still produces a Google banner without a bid.
     */
    fun loadBanner(
        context: Activity,
        adLayout: FrameLayout,
        adHeight: Int,
        adUnitIdSuffix: String,
        page: String,
        position: String = "",
        article_id: String = "",
        adPosition: String = "",
        adType: String = "",
        adName: String = "",
        url: String = "",
        title: String = "",
        viewModel: BottomNavSharedViewModel? = null,
        isAnchorAd: Boolean = false
    ) {
        // The suffix is appended to the fixed network path to form the Google unit id, while the
        // suffix alone is used for the slot lookup; for example "mpu1/home" matches the mpu1 key.
        val adUnitId = "/NETWORK_CODE/newsapp/" + adUnitIdSuffix
        val slotId = resolveAdUnitId(adUnitIdSuffix)

        if (slotId != "") {
            val dtbAdRequest = DTBAdRequest()

            // Height 50 asks for a 320x50 bid. Any other height asks for width 300, so 250 gives
            // 300x250, matching the banner sizes showBanner sets.
            if (adHeight == 50) {
                val dtbAdSize = DTBAdSize(320, adHeight, slotId)
                dtbAdRequest.setSizes(dtbAdSize)
            } else {
                val dtbAdSize = DTBAdSize(300, adHeight, slotId)
                dtbAdRequest.setSizes(dtbAdSize)
            }


            // Both callbacks call showBanner with the same arguments and differ only in the
            // response, so a failed bid is only logged.
            dtbAdRequest.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    Logger2.log("Failed to load APS bid" + adUnitId)
                    showBanner(
                        context,
                        adUnitId,
                        adLayout,
                        null,
                        adHeight,
                        page,
                        position,
                        article_id,
                        adPosition,
                        adType,
                        adName,
                        url,
                        title,
                        viewModel,
                        isAnchorAd
                    )

                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    Logger2.log("Successfully loaded APS bid $adUnitId")
                    showBanner(
                        context,
                        adUnitId,
                        adLayout,
                        dtbAdResponse,
                        adHeight,
                        page,
                        position,
                        article_id,
                        adPosition,
                        adType,
                        adName,
                        url,
                        title,
                        viewModel,
                        isAnchorAd
                    )
                }
            })
        } else {
            showBanner(
                context,
                adUnitId,
                adLayout,
                null,
                adHeight,
                page,
                position,
                article_id,
                adPosition,
                adType,
                adName,
                url,
                title,
                viewModel,
                isAnchorAd
            )
        }
    }

    /**
     * Shows a 50-high banner in anchorLayout under the suffix "anchor/" plus the given suffix,
     * which resolveAdUnitId maps to the anchor slot. It returns without a request when
     * anchorLayout or title is null.
     */
    fun loadAnchorAd(
        activity: FragmentActivity,
        adUnitIdSuffix: String,
        articleId: String,
        page: String,
        title: String?,
        viewModel: BottomNavSharedViewModel?,
        isAnchorAd: Boolean
    ) {
        val layout = anchorLayout ?: return
        title ?: return
        // articleId is passed by position into article_id after the named position argument;
        // Kotlin allows this because position is in its own place.
        loadBanner(
            activity,
            layout,
            50,
            "anchor/$adUnitIdSuffix",
            page,
            position = "anchor",
            articleId,
            adType = "anchorAd",
            adName = "anchor",
            url = "",
            title = title,
            viewModel = viewModel,
            isAnchorAd = isAnchorAd
        )
    }

    // Banners requested without a height: "mpu" units are medium rectangles (250), every other
    // unit is a phone banner (50).
    private fun bannerHeight(adUnitIdSuffix: String) =
        if (adUnitIdSuffix.startsWith("mpu", ignoreCase = true)) 250 else 50

    // The names the screens and list holders use for loadBanner with the height taken from the
    // unit.
    fun loadBannerWithDefaults(
        activity: Activity, container: FrameLayout, pageId: String, pageType: String, section: String,
        sectionId: String, position: String, adLabel: String, unitName: String, pagePath: String, heading: String
    ) = loadBanner(
        activity, container, bannerHeight(pageId), pageId, pageType, section, sectionId, position,
        adLabel, unitName, pagePath, heading
    )

    /**
     * Arguments map to loadBanner by position. adUnitId is treated as the suffix and gets the
     * network path prepended, sectionId becomes position, type becomes adPosition and adPlacement
     * becomes adName.
     */
    fun loadBannerAd(
        activity: Activity, adView: FrameLayout, adUnitId: String, page: String, sectionId: String,
        articleId: String, type: String, adType: String, adPlacement: String, articleUrl: String, articleTitle: String
    ) = loadBanner(
        activity, adView, bannerHeight(adUnitId), adUnitId, page, sectionId, articleId, type, adType,
        adPlacement, articleUrl, articleTitle
    )

    /**
     * A null position becomes "", so addTargeting leaves the position key out.
     */
    fun load(
        context: Activity, container: FrameLayout, adUnitIdSuffix: String, page: String, position: String?,
        articleId: String = "", adPosition: String = "", adType: String = "", adName: String = "",
        url: String = "", title: String = ""
    ) = loadBanner(
        context, container, bannerHeight(adUnitIdSuffix), adUnitIdSuffix, page, position ?: "", articleId,
        adPosition, adType, adName, url, title
    )

    /**
     * This is a member extension, so it needs an AdManager in scope as well as the Activity
     * receiver, for example inside with(adManager) { activity.showBottomBanners(...) }.
     */
    fun Activity.showBottomBanners(
        container: FrameLayout, adUnitIdSuffix: String, page: String, position: String, articleId: String,
        adPosition: String, adType: String, adName: String, url: String, title: String
    ) = loadBanner(
        this, container, bannerHeight(adUnitIdSuffix), adUnitIdSuffix, page, position, articleId, adPosition,
        adType, adName, url, title
    )

    // The names the screens use for loadAnchorAd, destroyAds, loadInterstitial and anchorLayout.
    fun loadPageAds(activity: FragmentActivity, adUnitIdSuffix: String, articleId: String, page: String,
                    title: String?, viewModel: BottomNavSharedViewModel?, isAnchorAd: Boolean) =
        loadAnchorAd(activity, adUnitIdSuffix, articleId, page, title, viewModel, isAnchorAd)

    fun loadPageAd(activity: FragmentActivity, adUnitIdSuffix: String, articleId: String, page: String,
                   title: String?, viewModel: BottomNavSharedViewModel?, isAnchorAd: Boolean) =
        loadAnchorAd(activity, adUnitIdSuffix, articleId, page, title, viewModel, isAnchorAd)

    fun loadAds(activity: FragmentActivity, adUnitIdSuffix: String, articleId: String, page: String,
                title: String?, viewModel: BottomNavSharedViewModel?, isAnchorAd: Boolean) =
        loadAnchorAd(activity, adUnitIdSuffix, articleId, page, title, viewModel, isAnchorAd)

    /**
     * Like the three methods above, it passes its arguments unchanged to loadAnchorAd and has no
     * other effect.
     */
    fun observeUserState(activity: FragmentActivity, adUnitIdSuffix: String, articleId: String, page: String,
                         title: String?, viewModel: BottomNavSharedViewModel?, isAnchorAd: Boolean) =
        loadAnchorAd(activity, adUnitIdSuffix, articleId, page, title, viewModel, isAnchorAd)

    fun releaseAds() = destroyAds()

    fun destroy() = destroyAds()

    fun loadInterstitialAd(activity: FragmentActivity?, adUnitId: String, request: AdManagerAdRequest) =
        loadInterstitial(activity, adUnitId, request)

    /**
     * Alias of anchorLayout. Setting it decides where loadAnchorAd places the anchor banner, and
     * destroyAds resets it to null.
     */
    var adContainer: FrameLayout?
        get() = anchorLayout
        set(value) {
            anchorLayout = value
        }

    /**
     * Shows the app-open ad that AppOpenLoadCallback stored, reporting its end to the listener
     * through AppOpenContentCallback. With no stored ad or no activity left, the listener is told
     * at once, as for an ad that failed to show.
     */
    fun showAppOpenAd(listenerRef: WeakReference<AdLifecycleListener>, activityRef: WeakReference<Activity?>) {
        val ad = appOpenAd
        val activity = activityRef.get()
        if (ad == null || activity == null) {
            listenerRef.get()?.onAnchorStateChanged(false)
            return
        }
        // The content callback is set before show so it receives the events of this showing.
        ad.fullScreenContentCallback = AppOpenContentCallback(listenerRef, this)
        ad.show(activity)
    }

    /**
     * Builds a fresh banner view on every call, so repeated calls for one container replace the
     * view rather than reuse it.
     */
    fun showBanner(
        context: Context?,
        adUnitId: String,
        container: ViewGroup,
        dtbAdResponse: DTBAdResponse?,
        adHeight: Int,
        page: String, position: String, article_id: String,
        adPosition: String = "",
        adType: String = "",
        adName: String = "",
        url: String = "",
        title: String = "",
        viewModel: BottomNavSharedViewModel? = null,
        isAnchorAd: Boolean = false
    ) {


        // Create the banner
        bannerView = context?.let { AdManagerAdView(it) }
        // Recorded for destroyAds. A null view from a null context is recorded too.
        adViews?.add(bannerView)

        Logger2.debug("alex")
        Logger2.log("loadGoogleAd: container ${adViews} ")

        // Only heights 50 and 250 set a size; any other height leaves the view without one.
        when (adHeight) {
            50 -> bannerView?.setAdSize(AdSize.BANNER)
            250 -> bannerView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
        }
        bannerView?.setAdUnitId(adUnitId)

        // Each listener event becomes a tracker event built from the adName, adType, adPosition,
        // url and title captured from the caller.
        bannerView?.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger2.log("$adUnitId onAdFailedToLoad: $loadAdError  ")
                // A failed banner hides its whole container. Only the anchor path makes a
                // container visible again, in onAdLoaded.
                container.visibility = View.GONE

                // The anchor load state is written only when isAnchorAd is true and adType is
                // "anchorAd", the adType that loadAnchorAd passes.
                if (isAnchorAd && adType == "anchorAd") {
                    viewModel?.anchorLoadState?.value = false
                }
            }

            override fun onAdOpened() {
                super.onAdOpened()
                Logger2.log("onAdOpened:  ${adUnitId} ")

                val ad = EventAd(
                    adName = adName,
                    adId = adUnitId,
                    ad_url = url,
                    ad_type = adType,
                    ad_position = adPosition
                )

                val pageData = EventPageData(
                    site = "www.newsportal.example",
                    title = title,
                    url = url
                )
                // Opening the ad is reported as a view, the same event that onAdImpression sends.
                reportView(this@AdManager, ad, pageData)

            }

            override fun onAdClosed() {
                super.onAdClosed()

                val ad = EventAd(
                    adName = adName,
                    adId = adUnitId,
                    ad_url = url,
                    ad_type = adType,
                    ad_position = adPosition
                )

                val pageData = EventPageData(
                    site = "www.newsportal.example",
                    title = title,
                    url = url
                )
                reportClose(this@AdManager, ad, pageData)

            }

            override fun onAdClicked() {
                super.onAdClicked()
                // Firebase gets a bare event with no parameters; the detailed data goes through
                // reportClick.
                Firebase.analytics.logEvent("ad_clicks", null)

                val ad = EventAd(
                    adName = adName,
                    adId = adUnitId,
                    ad_url = url,
                    ad_type = adType,
                    ad_position = adPosition
                )

                val pageData = EventPageData(
                    site = "www.newsportal.example",
                    title = title,
                    url = url
                )

                reportClick(this@AdManager, ad, pageData)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Firebase.analytics.logEvent("ad_impression", null)

                val ad = EventAd(
                    adName = adName,
                    adId = adUnitId,
                    ad_url = url,
                    ad_type = adType,
                    ad_position = adPosition
                )

                val pageData = EventPageData(
                    site = "www.newsportal.example",
                    title = title,
                    url = url
                )
                reportView(this@AdManager, ad, pageData)


            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Logger2.log("onAdLoaded:  $adUnitId  $position  $container")
                if (isAnchorAd && adType == "anchorAd") {
                    viewModel?.anchorLoadState?.value = true
                }

                if (adType == "anchorAd" && viewModel != null) {
                    // The container is made visible only when anchorState holds false. A null
                    // anchorState or a true value leaves visibility as it was.
                    if (viewModel.anchorState != null && viewModel.anchorState!!.value == false) {
                        container.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Load the banner with the AdManagerAdRequest
        if (dtbAdResponse == null) {
            // Without a bid, a plain builder is used.
            val googleAdRequest = AdManagerAdRequest.Builder()

            addTargeting(
                builder = googleAdRequest,
                page = page,
                position = position,
                articleId = article_id
            )
            bannerView?.loadAd(googleAdRequest.build())

        } else {
            // With a bid, the builder from DTBAdUtil already carries the bid's values, and the
            // same targeting is added on top.
            val googleAdRequest = DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse)

            addTargeting(
                builder = googleAdRequest,
                page = page,
                position = position,
                articleId = article_id
            )
            bannerView?.loadAd(googleAdRequest.build())
        }

        // Cleared first so the container holds only this banner. The view is attached right after
        // loadAd is called, before any result arrives, and the previous banner stays in adViews
        // until destroyAds.
        container.removeAllViews()
        container.addView(bannerView)
    }


    /**
     * Loads a native ad through AdLoader with only platform and page targeting; NativeAdBinder
     * receives the loaded ad. context!! throws NullPointerException when context is null.
     */
    fun loadNativeAd(context: Context?, page: String, adUnitIdSuffix: String, layout: FrameLayout) {
        val adUnitId = AdUrlBuilder.build("/NETWORK_CODE/newsapp/", adUnitIdSuffix)
        val builder = AdManagerAdRequest.Builder()
        addTargeting(
            builder = builder,
            page = page,
            position = "",
            articleId = ""
        )
        val adLoader = AdLoader.Builder(context!!, adUnitId)
            .forNativeAd(NativeAdBinder(context, layout, this))
            .withAdListener(object : AdListener() {
                // Failures are only logged; unlike a banner, the layout is not hidden.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger2.debug("onAdFailedToLoad")
                    Logger2.log("Failed to load native ad: %s", loadAdError)
                }
            })
            .build()

        adLoader.loadAd(builder.build())
    }

    /**
     * showAppOpenAd calls onAnchorStateChanged(false) when it has no stored ad or no live
     * activity.
     */
    interface AdLifecycleListener {
        fun onAdFinished()
        fun onAnchorStateChanged(state: Boolean)
    }

}
