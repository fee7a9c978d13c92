/*
 * Shows one web page in a WebView, taking its URL from the "param_url" argument and prefixing the
 * server base URL when that URL is relative. onCreateView builds the binding and starts the load
 * through the companion's loadContent. The WebViewClient's onPageFinished picks the WebView or the
 * no-network view from loadSucceeded and hands the page HTML to CacheSaveCallback. loadContent
 * sets the cache mode from the active network, then loads plainly on an in-memory cache hit,
 * defers to TokenFetchCallback when TokenManager needs a refresh, or loads with API headers.
 */
package app.fragment.collectors

import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.renvofen.mmtv.R
import androidx.viewbinding.ViewBindings
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.renvofen.mmtv.data.BaseUrl
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ui.binding.ContentItemBinding
import app.analytics.events.AnalyticsKey
import app.analytics.events.MemoryCache
import app.analytics.events.TokenManager
import app.click.SettingsClickListener
import logging.Logger2
import network.NetworkManager

/**
 * Implementation of [HiltFeedFragmentBase] for loading web pages into a WebView.
 */
@AndroidEntryPoint
class WebPageFragment : HiltFeedFragmentBase() {

    /**
     * Raw URL from the arguments, which may be relative (starting with "/"). getPageUrl resolves
     * it before every load.
     */
    var url: String? = null
    lateinit var binding: ContentItemBinding
    /**
     * Starts true, is reset to true by loadContent on each load, and is set to false on an HTTP error for the page URL itself;
     * onPageFinished reads it to choose between the WebView and the no-network view.
     */
    var loadSucceeded = true

    @Inject
    lateinit var webPageCache: MemoryCache

    @Inject
    lateinit var networkManager: NetworkManager

    lateinit var sharedViewModel: SharedViewModel
    lateinit var navigationViewModel: BottomNavSharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave url null, and then no page is loaded.
        arguments?.let { url = it.getString("param_url") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The matching stopLoadTimer call is in onPageFinished.
        startLoadTimer()
        val root = inflater.inflate(R.layout.content_item, container, false)
        // Each required view is looked up by ID, and a missing one throws NullPointerException
        // naming the resource. no_network_image and no_network_message are only checked, not kept
        // in the binding.
        val backFab = ViewBindings.findChildViewById<View>(root, R.id.back_fab) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.back_fab))
        val noNetworkErrorView = ViewBindings.findChildViewById<View>(root, R.id.no_network_error_view) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.no_network_error_view))
        ViewBindings.findChildViewById<View>(root, R.id.no_network_image) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.no_network_image))
        val loadingSpinner = ViewBindings.findChildViewById<View>(root, R.id.loading_spinner) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.loading_spinner))
        ViewBindings.findChildViewById<View>(root, R.id.no_network_message) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.no_network_message))
        val webView = ViewBindings.findChildViewById<View>(root, R.id.web_view) as WebView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.web_view))
        binding = ContentItemBinding(
            root as ConstraintLayout,
            backFab,
            noNetworkErrorView,
            loadingSpinner,
            webView
        )
        // Both view models come from the activity's provider, so other fragments of the same
        // activity get the same instances.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        navigationViewModel =
            ViewModelProvider(requireActivity()).get(BottomNavSharedViewModel::class.java)
        navigationViewModel.setBottomNavShown(true)
        sharedViewModel.setHomeVisible(false)
        binding.backFab.setOnClickListener(SettingsClickListener(this, 7))
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)
        val pageUrl = getPageUrl()
        // A null URL skips loading and leaves the views as inflated.
        if (pageUrl != null) {
            loadContent(this, pageUrl)
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from following any navigation the page starts, such
            // as tapped links, so it stays on the loaded page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Clears FLAG_NOT_TOUCHABLE so the window accepts touches again once a page
                // finishes, whether it failed or not.
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                binding.loadingSpinner.visibility = View.GONE
                if (loadSucceeded) {
                    binding.webView.visibility = View.VISIBLE
                    binding.noNetworkErrorView.visibility = View.GONE
                } else {
                    binding.webView.visibility = View.GONE
                    binding.noNetworkErrorView.visibility = View.VISIBLE
                }
                stopLoadTimer()
                // evaluateJavascript returns the page's full HTML as a JSON-encoded string, which
                // goes to CacheSaveCallback with the finished URL.
                view.evaluateJavascript(
                    "document.documentElement.outerHTML",
                    CacheSaveCallback(this@WebPageFragment, url)
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // A missing response reports -1 and "Unknown Error".
                val errorCode = errorResponse?.statusCode ?: -1
                val errorMessage = errorResponse?.reasonPhrase ?: "Unknown Error"
                // Only errors of the page itself mark the load as failed
                if (request != null && request.url.toString().equals(pageUrl, true)) {
                    loadSucceeded = false
                    // The analytics event is sent only while the fragment has a context, but
                    // loadSucceeded is set either way.
                    context?.let { ctx ->
                        val errorType = errorCode.toString()
                        val requestUrl = request.url.toString()
                        // Example: a 404 with reason "Not Found" sends an "Error Occurred" event
                        // carrying "404", "Not Found" and the requested URL.
                        val properties = Properties()
                        properties.addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
                        properties.addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
                        properties.addAttribute(requestUrl, AnalyticsKey.PAGE_URL.value)
                        MoEAnalyticsHelper.trackEvent(ctx, "Error Occurred", properties)
                        Logger2.debug(
                            "ErrorOccurred",
                            "Error Type: $errorType, Error Message: $errorMessage, Page URL: $requestUrl"
                        )
                    }
                }
                // The superclass handler still runs for every HTTP error, subresource ones
                // included.
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }
        binding.webView.setOnScrollChangeListener(BottomNavScrollListener(this))
        observeLiveData(networkManager)
        return binding.root
    }

    fun getPageUrl(): String? {
        val pageUrl = url
        // Example: with a base URL ending in "/" and url "/x/y", the trailing slash is dropped so
        // the two join with one slash. Absolute and null URLs come back unchanged.
        return if (pageUrl != null && pageUrl.startsWith("/", false)) {
            BaseUrl.server().removeSuffix("/") + url
        } else {
            url
        }
    }

    /**
     * Provides access to the in-memory cache used by this fragment.
     *
     * This method retrieves the [MemoryCache] instance that stores cached data.
     *
     * @return The [MemoryCache] instance associated with this fragment.
     */
    fun requireWebPageCache() = webPageCache

    override fun onOfflineState() {
        // Going offline empties the whole in-memory page cache, not just this page's entry, before
        // the no-network view is shown.
        webPageCache.cache.evictAll()
        showNoNetworkError()
    }

    override fun onPageReload() {
        networkManager.refresh()
        // isConnected is read right after refresh. A null or false value counts as offline and
        // shows the error view instead of loading.
        if (networkManager.isConnected.value == true) {
            val pageUrl = getPageUrl()
            if (pageUrl != null) {
                loadContent(this, pageUrl)
            }
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Loads a web page using authentication headers.
     *
     * This method injects the required API key and vendor headers before loading
     * the specified URL into a WebView.
     *
     * @param pageUrl The URL of the web page to be loaded.
     */
    fun loadWithHeaders(pageUrl: String) {
        val headers = mapOf(
            "X-MMONLINE-API-KEY" to TokenManager.authToken,
            "X-MMONLINE-API-VENDOR" to TokenManager.refreshToken
        )
        binding.webView.loadUrl(pageUrl, headers)
    }

    /**
     * Companion object for WebPageFragment.
     *
     * Holds the page-loading function, so that it can be called without an
     * instance of `WebPageFragment` at hand.
     */
    companion object {
        /**
         * Loads the specified URL into the WebView associated with the given [fragment].
         * If the content is cached, the URL is loaded directly; otherwise the auth token
         * is refreshed first when needed, or the page is loaded with the API headers.
         */
        fun loadContent(fragment: WebPageFragment, url: String) {
            // Reset before every load, so an HTTP error from an earlier page does not hide this
            // one.
            fragment.loadSucceeded = true
            val cache = fragment.requireWebPageCache()
            // The lookup is keyed by the fully resolved URL, the same string that onPageFinished
            // passes to CacheSaveCallback when the load ends on that URL.
            val cachedContent = cache.cache[url]
            Logger2.log("Caching: Loaded content for URL: $url -> ${cachedContent != null}")
            fragment.requireWebPageCache()
            val webView = fragment.binding.webView
            val networkManager = fragment.networkManager
            val connectivityManager = networkManager.connectivityManager
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Only Wi-Fi or cellular transport counts as connected. Any other transport, or no
            // active network at all (null capabilities), counts as offline.
            val isConnected = capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            // Without Wi-Fi or cellular transport only the WebView cache is used
            webView.settings.cacheMode = if (isConnected) {
                // Even when online, the WebView uses its own cached copy of a resource whenever it
                // has one, even if that copy is expired.
                WebSettings.LOAD_CACHE_ELSE_NETWORK
            } else {
                WebSettings.LOAD_CACHE_ONLY
            }
            // A cache hit loads the URL without the API headers and skips the token check.
            if (cachedContent != null) {
                fragment.binding.webView.loadUrl(url)
            } else if (TokenManager.needsRefresh()) {
                // The fragment and URL go to TokenFetchCallback, and this branch starts no load
                // itself.
                TokenManager.refreshAuthToken(
                    TokenFetchCallback(
                        fragment,
                        url
                    )
                )
            } else {
                fragment.loadWithHeaders(url)
            }
        }
    }
}
