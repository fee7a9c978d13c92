/*
 * Shows one news article, or a story, in a WebView by loading an article-feed page built from the
 * article's url or from the deep-link url. The request carries two auth headers, and TokenManager
 * refreshes them first when they are stale. onCreate reads the arguments, and onCreateView sets up
 * whichever of the two WebViews applies, installs the fullscreen chrome client and the page
 * client, starts the load and, for normal articles, requests a top banner keyed by url segments.
 * The share button builds a public link, sends analytics events and opens a chooser. onDestroyView
 * tears down the WebViews, ads, listeners and the meta-loading job.
 */
package app.fragment.collectors

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.MobileAds
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.ads.AdManager
import app.analytics2.EventTracker
import databinding.ArticleDetailsBinding
import dispatcher.DispatcherProvider
import network.NetworkManager
import navigation.Navigation
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.TokenCallback
import app.analytics.events.TokenManager
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.renvofen.mmtv.data.BaseUrl
import logging.Logger2
import state.DeepLinkState
import app.home.state.SharedViewModel

/**
 * The fragment is its own click listener for the share and close views and its own scroll listener
 * for the scroll view.
 */
@AndroidEntryPoint
class ArticleDetailsFragment : AbstractInjectableFragmentA(), View.OnScrollChangeListener,
    View.OnClickListener {

    /**
     * Holds only the coroutine started by fetchArticleMeta; onDestroyView cancels it and sets it
     * back to null.
     */
    var articleJob: Job? = null

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var userSession: Navigation

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var lensEventTracker: EventTracker

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance and keeps the value
         * from the last scroll event of any of them.
         */
        var scrollPercent = 0.0f
    }

    lateinit var binding: ArticleDetailsBinding
    val homeViewModel: HomeViewModel by viewModels()
    /**
     * Null when the fragment was opened without an article argument; url building then falls back
     * to DeepLinkState.htmlUrl.
     */
    var article: Contents? = null
    var sharedState: SharedViewModel? = null
    /**
     * Set to the url of each page passed to loadArticle.
     */
    var lastLoadedUrl: String = ""
    var isFirstLoad = true
    /**
     * Chooses between storyWebView and articleWebView in every method that touches a WebView.
     */
    var isFromStory = false
    /**
     * Sent to the banner request as its sectionId.
     */
    var articlePosition = 0
    /**
     * When true, shareLink is shared instead of getShareUrl(); a null shareLink then shares an
     * empty string.
     */
    var hasShareLink = false
    var shareLink: String? = null
    /**
     * Destroyed and cleared in onDestroyView if it was set.
     */
    var backupWebView: WebView? = null
    /**
     * Applied while a video is fullscreen, and applied again whenever the system drops the
     * fullscreen flag.
     */
    private val fullscreenUiFlags =
        (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hides navigation bar (if present)
                or View.SYSTEM_UI_FLAG_FULLSCREEN // Hides the status bar
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                )

    /**
     * Shows HTML5 video fullscreen by laying the WebView's custom view over the activity's decor
     * view. It saves the scroll position, UI flags and orientation so onHideCustomView can bring
     * them back.
     */
    private inner class FullscreenChromeClient : WebChromeClient() {
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null
        private var originalUiVisibility = 0
        private var originalOrientation = 0
        private var savedScrollPosition = 0

        // A blank 10 by 10 bitmap serves as the poster shown before a video starts.
        override fun getDefaultVideoPoster(): Bitmap {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        }

        // The scroll restore is posted so it runs after the view is laid out again; the scroll
        // view becomes visible again 500 ms after the custom view is removed.
        override fun onHideCustomView() {
            super.onHideCustomView()
            binding.scrollView.post {
                binding.scrollView.scrollTo(0, savedScrollPosition)
            }
            (activity?.window?.decorView as FrameLayout).removeView(customView)
            customView = null
            activity?.window?.decorView?.systemUiVisibility = originalUiVisibility
            activity?.requestedOrientation = originalOrientation

            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
            // This replaces the originalOrientation restored above, so after leaving fullscreen
            // the activity ends up on SCREEN_ORIENTATION_USER.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            Handler(Looper.getMainLooper()).postDelayed({
                binding.scrollView.visibility = View.VISIBLE
            }, 500)
        }

        override fun onShowCustomView(
            paramView: View, paramCustomViewCallback: CustomViewCallback
        ) {
            // Saved before anything else, so that onHideCustomView can scroll back even on the
            // early-return path below.
            savedScrollPosition = binding.scrollView.scrollY
            super.onShowCustomView(paramView, paramCustomViewCallback)
            // A second show request while one custom view is already up does not show the new
            // view; it hides the current one and returns.
            if (customView != null) {
                onHideCustomView()
                return
            }

            customView = paramView
            if (isAdded && activity != null) {

                val window = requireActivity()
                // Captured before the flags and orientation are changed below, so they hold the
                // pre-fullscreen values.
                originalUiVisibility = window.window.decorView.systemUiVisibility
                originalOrientation = window.requestedOrientation
                customViewCallback = paramCustomViewCallback

                (window.window.decorView as? FrameLayout)?.addView(
                    customView, FrameLayout.LayoutParams(-1, -1)
                )
                window.window.decorView.systemUiVisibility = fullscreenUiFlags
                window.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                // Puts the fullscreen flags back each time the system reports that the fullscreen
                // bit was cleared.
                customView?.setOnSystemUiVisibilityChangeListener { visibility: Int ->
                    if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        activity?.window?.decorView?.systemUiVisibility = fullscreenUiFlags
                    }
                }
                // The last orientation set here wins, so fullscreen video is held in sensor
                // landscape.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                // Handle the case where the fragment is not attached properly.
                Logger2.error("Fragment is not attached to an activity.")
            }
        }
    }

    /**
     * Loads into storyWebView in story mode and into articleWebView otherwise.
     */
    private fun loadArticle(s: String, headers: Map<String, String>) {
        if (isFromStory) {
            binding.storyWebView.loadUrl(s, headers)
        } else {
            binding.articleWebView.loadUrl(s, headers)
        }
        lastLoadedUrl = s
        Logger2.debug("loading article page :: $s")
    }

    /**
     * Refreshes the network state and then reads isConnected; a reload goes through
     * loadArticleContent, so header building and token refresh apply again.
     */
    override fun onPageReload() {
        networkManager.refresh()
        val isNetworkAvailable = networkManager.isConnected.value == true
        if (isNetworkAvailable) {
            loadArticleContent()
        } else {
            showNoNetworkError()
        }

    }

    // Digits with at most one decimal point
    fun isNumericValue(input: String): Boolean {
        // "12.5" and "12" pass, "1.2.3" fails at its second dot, "12a" fails at the letter, and an
        // empty string passes because the loop never runs.
        var dotCount = 0
        for (char in input) {
            if (char !in '0'..'9') {
                if (char == '.') {
                    dotCount++
                    if (dotCount > 1) return false
                } else return false
            }
        }
        return true
    }

    fun fetchArticleMeta(contentPath: String) {
        // The meta tag arrives asynchronously; ArticleDetailsContentsLoader reports the viewed
        // article once it is there.
        homeViewModel.fetchArticleMetaTag("/contents?contentpath=$contentPath")
        // The scope is created here and is not tied to the fragment lifecycle, so the job is
        // stored and cancelled in onDestroyView.
        val dispatcher = dispatcherProvider.main()
        articleJob = CoroutineScope(dispatcher).launch {
            ArticleDetailsContentsLoader(this@ArticleDetailsFragment).loadContents()
        }
    }

    /**
     * Strips "/content/mm/mnews" from the url and prefixes the server base without its trailing
     * slash. With base S, "/content/mm/mnews/news/a.html" gives S + "/news/a.html", and a url
     * without ".html" gets it appended. The result is null only when the url is empty.
     */
    fun getShareUrl(): String? {
        val articleUrl = article?.contentTitle?.url ?: DeepLinkState.htmlUrl
        if (articleUrl.isNotEmpty()) {
            return if (articleUrl.endsWith(".html")) {
                "${BaseUrl.server().removeSuffix("/")}${
                    articleUrl.replace(
                        "/content/mm/mnews",
                        ""
                    )
                }"
            } else {
                "${BaseUrl.server().removeSuffix("/")}${
                    articleUrl.replace(
                        "/content/mm/mnews",
                        ""
                    )
                }.html"
            }
        }
        return null
    }

    private fun  loadArticleContent() {
        // The deep-link fallback always starts with "/content/mm/mnews", so the emptiness check
        // below can only fail when the article itself has an empty url.
        val articleUrl = article?.contentTitle?.url?:"/content/mm/mnews${DeepLinkState.htmlUrl}"
        if (articleUrl.isNotEmpty()) {
            // The prebuilt headers are used only on the path where no token refresh is needed.
            val token = Pair("X-MMONLINE-API-KEY", TokenManager.authToken)
            val vendorHeader = Pair("X-MMONLINE-API-VENDOR", TokenManager.refreshToken)
            val headers = mapOf(
                token, vendorHeader
            )

            // replace swaps every ".html" occurrence, so "/content/mm/mnews/news/a.html" becomes
            // "/content/mm/mnews/news/a.articlefeed.html"; a url without the suffix gets
            // ".articlefeed.html" appended. Both are prefixed with the server base.
            val loadUrl = if (articleUrl.endsWith(".html")) {
                "${BaseUrl.server().removeSuffix("/")}${
                    articleUrl.replace(
                        ".html", ".articlefeed.html"
                    )
                }"
            } else {
                "${BaseUrl.server().removeSuffix("/")}${articleUrl}.articlefeed.html"
            }

            // On refresh, the headers are rebuilt from TokenManager after the callback stores the
            // new values. A null body leaves the old tokens in place, and the page still loads
            // with them.
            if (TokenManager.needsRefresh()) {
                TokenManager.refreshAuthToken(object : TokenCallback {
                    override fun onTokenReceived(jsonBodyString: String?) {
                        if (jsonBodyString != null) {
                            val json = JSONObject(jsonBodyString)
                            val token = json.optString("token", "")
                            val vendor = json.optString("vendor", "")
                            val exp = json.optLong("exp", 0)

                            TokenManager.apply {
                                authToken = token
                                refreshToken = vendor
                                // Missing fields fall back to an empty string for the tokens and 0
                                // for the expiry.
                                lastRefreshMinute = exp
                            }
                        }
                        loadArticle(
                            loadUrl,
                            mapOf(
                                "X-MMONLINE-API-KEY" to TokenManager.authToken,
                                "X-MMONLINE-API-VENDOR" to TokenManager.refreshToken
                            )
                        )
                    }
                })
            } else {
                loadArticle(loadUrl, headers)
            }
        }
    }

    override fun onClick(v: View?) {
        // Matches on the clicked view instance, so any other view is ignored.
        when (v) {
            binding.shareFab -> {
                // The share event always reports getShareUrl(), even when a separate shareLink is
                // the one actually shared.
                lensEventTracker.trackPageEvent(
                    AdEventType.SHARED_ARTICLE.value,
                    AdSection.GENERIC.value,
                    EventPageData("www.newsportal.example",article?.contentTitle?.title.toString(),getShareUrl())
                )

                val linkForShare = when {
                    hasShareLink -> shareLink.orEmpty()
                    else -> getShareUrl()
                }
                val shareIntent = Intent("android.intent.action.SEND").apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    putExtra(Intent.EXTRA_TEXT, linkForShare)
                }

                startActivity(Intent.createChooser(shareIntent, "Share using"))
                // This second event is sent only when a context and an article id exist, so a
                // share from a deep link without an article skips it.
                context?.let { context ->
                    article?.id?.let { articleId ->
                        val event = Properties().apply {
                            addAttribute(articleId, AnalyticsKey.ARTICLE_ID.value)
                        }
                        MoEAnalyticsHelper.trackEvent(context, "Article Shared", event)
                    }
                }
            }
            // The close view calls clearBackStack.
            binding.closeView -> clearBackStack()
            else -> {}


        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape hides the share, close and bottom-ad views and makes the window fullscreen;
        // any other orientation shows them and clears that flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.shareFab.visibility = View.GONE
            binding.closeView.visibility = View.GONE
            binding.bottomAdContainer.visibility = View.GONE
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            binding.shareFab.visibility = View.VISIBLE
            binding.closeView.visibility = View.VISIBLE
            binding.bottomAdContainer.visibility = View.VISIBLE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The article argument is cast to a nullable Contents, so a missing key leaves article
        // null.
        arguments?.let {
            article =
                it.getSerializable("ARTICLE_DETAIL_KEY") as Contents?
            isFromStory = it.getBoolean("IS_FROM_STORY")
            val sectionName: String = it.getString("SECTION_NAME", "")
            articlePosition = it.getInt("ARTICLE_POS", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        injectFragment()
        binding = ArticleDetailsBinding.inflate(inflater, container, false)
        val channelName = article?.section?.title


        // For an existing deep-link user, the meta fetch uses the path without ".html", so htmlUrl
        // "/news/a.html" becomes "/content/mm/mnews/news/a".
        if (DeepLinkState.existingUser) {
            val articleUrl = "/content/mm/mnews${DeepLinkState.htmlUrl}"
            fetchArticleMeta(articleUrl.removeSuffix(".html"))
        }

        // Story mode shows only storyWebView and hides the scroll view; otherwise the scroll view
        // is shown and storyWebView is hidden.
        if (isFromStory) {
            binding.storyWebView.visibility = View.VISIBLE
            binding.scrollView.visibility = View.GONE
            binding.storyWebView.settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
            }

            binding.articleWebView.setLayerType(View.LAYER_TYPE_NONE, null)
        } else {
            binding.storyWebView.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
            binding.articleWebView.settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
            }
            binding.articleWebView.setLayerType(View.LAYER_TYPE_NONE, null)
        }

        // Settings shared by both modes: media may autoplay without a user gesture, and mixed
        // content loads in compatibility mode.
        val targetWebView: WebView = if (isFromStory) binding.storyWebView else binding.articleWebView
        targetWebView.settings.apply {
            @Suppress("SetJavaScriptEnabled")
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
        }
        targetWebView.setLayerType(View.LAYER_TYPE_NONE, null)
        // Both clients are attached before loadArticleContent, so the first page load already goes
        // through them.
        targetWebView.webChromeClient = FullscreenChromeClient()
        targetWebView.webViewClient = ArticleWebViewClient(this@ArticleDetailsFragment)

        loadArticleContent()

        // Story mode hides both ad containers and the share button, so no banner is requested.
        if (isFromStory) {
            binding.topAdContainer.visibility = View.GONE
            binding.bottomAdContainer.visibility = View.GONE
            binding.shareFab.visibility = View.GONE
        } else {
            binding.topAdContainer.visibility = View.VISIBLE
            // The article WebView is registered with the Mobile Ads SDK before the banner request.
            MobileAds.registerWebView(binding.articleWebView)
            val slug = article?.contentTitle?.url?.split("/")
            var keywords = ""
            slug?.let {
                // Splits on "/", so an absolute url gives an empty first segment; indexes 4 to 6
                // are read only when the url has that many segments, and missing ones are skipped.
                // Numeric segments are skipped, so with segments "news", "kerala" and "12345" the
                // keywords become "news/kerala".
                if (it.size > 4 && it[4].isNotEmpty() && !isNumericValue(it[4])) {
                    keywords += it[4]
                }
                if (it.size > 5 && it[5].isNotEmpty() && !isNumericValue(it[5])) {
                    keywords += "/${it[5]}"
                }
                if (it.size > 6 && it[6].isNotEmpty() && !isNumericValue(it[6])) {
                    keywords += "/${it[6]}"
                }
            }

            // A banner is requested only when an activity and a share url exist. Its ad unit is
            // "lb1/" followed by the keywords, so "lb1/news/kerala" in the example above, or just
            // "lb1/" when no segment qualifies.
            activity?.let { activity ->
                getShareUrl()?.let { shareUrl ->
                    adManagerHelper.loadBannerAd(
                        activity = activity, adView = binding.topAdContainer, adUnitId = "lb1/$keywords",
                        page = "article", articleId = article?.id ?: "",
                        articleTitle = article?.contentTitle?.title.toString(), articleUrl = shareUrl,
                        sectionId = articlePosition.toString(),
                        type = "top", adType = "Banner Ad", adPlacement = "LB1"
                    )
                }
            }
        }

        // The same fragment instance becomes the listener for the share view, the close view and
        // the scroll view.
        val weakThis = WeakReference(this)
        binding.shareFab.setOnClickListener(weakThis.get())
        binding.closeView.setOnClickListener(weakThis.get())

        // Scoped to the activity, so the visibility changes made below are seen by whatever else
        // observes this SharedViewModel.
        sharedState = activity?.let { ViewModelProvider(it)[SharedViewModel::class.java] }

        observeLiveData(networkManager)
        binding.scrollView.setOnScrollChangeListener(weakThis.get())

        val dispatcher = dispatcherProvider.main()
        // In story mode, the tab layout and bottom navigation are hidden through the shared state,
        // and storyWebView gets a bottom margin of 195 pixels.
        CoroutineScope(dispatcher).launch {
            if (isFromStory) {
                sharedState?.tabLayoutVisible?.value = false
                sharedState?.bottomNavVisible?.value = false
                val params =
                    binding.storyWebView.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, 0, 0, 195)
                binding.storyWebView.layoutParams = params
            }
        }
        return binding.root
    }

    /**
     * Stops and blanks the active WebView before destroying it, then does the same for
     * backupWebView. It then empties the ad containers, detaches the listeners and cancels
     * articleJob. super.onDestroyView runs last, so binding is still usable during this cleanup.
     */
    override fun onDestroyView() {
        val targetWebView: WebView = if (isFromStory) binding.storyWebView else binding.articleWebView

        with(targetWebView) {
            stopLoading()
            webChromeClient = null
            removeAllViews()
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            onPause()
            destroy()
        }
        val activeWebView = backupWebView
        activeWebView?.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            destroy()
        }
        backupWebView = null
        binding.topAdContainer.removeAllViews()
        binding.bottomAdContainer.removeAllViews()
        adManagerHelper.destroyAds()

        binding.scrollView.setOnScrollChangeListener(null)
        binding.shareFab.setOnClickListener(null)
        binding.closeView.setOnClickListener(null)
        adManagerHelper.destroyAds()
        articleJob?.cancel(null)
        articleJob = null
        super.onDestroyView()
    }

    /**
     * Gives the offset as a percentage of the last child's height; for example, scrollY 600 over a
     * child height of 3000 gives 20.0. Because the division is in floats, a zero height yields
     * infinity, or NaN when scrollY is also 0.
     */
    override fun onScrollChange(
        v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        scrollPercent =
            scrollY.toFloat() / binding.scrollView.getChildAt(binding.scrollView.childCount - 1).height * 100
    }
}
