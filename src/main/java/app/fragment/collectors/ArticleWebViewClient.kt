/*
 * Drives an article fragment's views from its WebView's events. When a page finishes, it switches
 * the content, error, footer, share and ad views on the fragment's isFirstLoad flag and loads a
 * bottom banner. For non-story articles at a nonzero position, it also preloads the article feed
 * in a hidden WebView. An HTTP error on the fragment's lastLoadedUrl clears isFirstLoad and is
 * sent to analytics, so the next finished page shows the error view. Every tapped link is
 * intercepted and routed by its shape: encoded hybrid links, tag and author listings, external
 * apps, or portal pages reloaded in place with token headers.
 */
package app.fragment.collectors

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.Logger
import app.ui.base.NetworkAwareFragment
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.renvofen.mmtv.data.BaseUrl
import logging.Logger2
import app.analytics.events.AnalyticsKey
import app.analytics.events.TokenManager
import com.google.android.gms.common.util.Base64Utils
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.presentation.fragment.TagListFragment
import org.json.JSONObject
import java.net.URLDecoder

/**
 * Has no state of its own; every read and write goes through the given fragment's binding and
 * public fields.
 */
class ArticleWebViewClient(private val fragment: ArticleDetailsFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        // Runs for each page the main WebView finishes, including hybrid and portal pages loaded
        // by shouldOverrideUrlLoading, so this hides the loader shown there.
        fragment.binding.hybridLoader.visibility = View.GONE
        // Story articles only swap the content and error views; isFirstLoad stays true unless
        // onReceivedHttpError saw a failure on lastLoadedUrl.
        if (fragment.isFromStory) {
            if (fragment.isFirstLoad) {
                fragment.binding.contentView.visibility = View.VISIBLE
                fragment.binding.errorView.visibility = View.GONE
            } else {
                fragment.binding.contentView.visibility = View.GONE
                fragment.binding.errorView.visibility = View.VISIBLE
            }
        } else {
            fragment.binding.bottomAdContainer.visibility = View.VISIBLE

            val path = fragment.article?.contentTitle?.url
            // Indexes 4 to 6 are read only when the path has that many slash-separated parts;
            // missing ones are skipped.
            val segments = path?.split("/")
            // Segments from index 4 on that are non-empty and non-numeric are joined with slashes
            // into the ad unit suffix; e.g. "/a/b/c/news/kerala" splits into ["", "a", "b", "c",
            // "news", "kerala"], giving pageIdPart "news/kerala" and unit path "mpu1/news/kerala".
            var pageIdPart = ""
            if (segments != null) {
                if (segments.size > 4 && segments[4].isNotEmpty() && !fragment.isNumericValue(segments[4]))
                    pageIdPart += segments[4]
                if (segments.size > 5 && segments[5].isNotEmpty() && !fragment.isNumericValue(segments[5]))
                    pageIdPart += "/${segments[5]}"
                if (segments.size > 6 && segments[6].isNotEmpty() && !fragment.isNumericValue(segments[6]))
                    pageIdPart += "/${segments[6]}"
            }

            // The banner loads only while the fragment has an activity and getShareUrl returns
            // non-null; section carries the article's position.
            fragment.activity?.let { act ->
                fragment.getShareUrl()?.let { url ->
                    fragment.adManagerHelper.loadBannerWithDefaults(
                        act,
                        fragment.binding.bottomAdContainer,
                        "mpu1/$pageIdPart",
                        pageType = "article",
                        section = fragment.articlePosition.toString(),
                        sectionId = fragment.article?.id ?: "",
                        position = "bottom",
                        adLabel = "Banner Ad",
                        unitName = "MPU1",
                        pagePath = url,
                        heading = fragment.article?.contentTitle?.title.toString()
                    )
                }
            }

            // The footer, share bar, comments and ad container follow the same isFirstLoad switch,
            // so a failed load hides them all behind the error view and overrides the VISIBLE set
            // on the ad container above.
            if (fragment.isFirstLoad) {
                fragment.binding.articleFooter.visibility = View.VISIBLE
                fragment.binding.errorView.visibility = View.GONE
                fragment.binding.shareBar.visibility = View.VISIBLE
                fragment.binding.commentsView.visibility = View.VISIBLE
                fragment.binding.bottomAdContainer.visibility = View.VISIBLE

            } else {
                fragment.binding.articleFooter.visibility = View.GONE
                fragment.binding.errorView.visibility = View.VISIBLE
                fragment.binding.shareBar.visibility = View.GONE
                fragment.binding.commentsView.visibility = View.GONE
                fragment.binding.bottomAdContainer.visibility = View.GONE
            }
        }
        // Only non-story articles at a nonzero position preload their feed; the previous hidden
        // WebView is destroyed before a new one takes its place in the field.
        if (!fragment.isFromStory && fragment.articlePosition != 0) {

            // Load the article feed in a hidden WebView
            fragment.backupWebView?.destroy()
            fragment.backupWebView = WebView(fragment.requireContext()).apply {
                settings.javaScriptEnabled = true
                // A plain WebViewClient means this hidden view's page events don't come back
                // through this class.
                webViewClient = WebViewClient()
                visibility = View.GONE
            }
            fragment.binding.webContainer.addView(fragment.backupWebView)

            fragment.getShareUrl()?.let { it ->
                val token = TokenManager.authToken
                val vendor = TokenManager.refreshToken

                val headers = mapOf(
                    "X-MMONLINE-API-KEY" to token,
                    "X-MMONLINE-API-VENDOR" to vendor
                )

                // e.g. share URL "/news/x.html" becomes server plus "/news/x.articlefeed.html",
                // and "/news/x" becomes the same; the ".html" check is case-sensitive and replace
                // changes every occurrence.
                val preFetchUrl = if (it.endsWith(".html", ignoreCase = false)) {
                    BaseUrl.server().removeSuffix("/") + it.replace(".html", ".articlefeed.html")
                } else {
                    "${BaseUrl.server().removeSuffix("/")}${it}.articlefeed.html"
                }
                fragment.backupWebView?.loadUrl(preFetchUrl, headers)
            }
        }
        // After a hybrid or portal link has set hasShareLink, the scroll view returns to the top
        // once the new page finishes.
        if (fragment.hasShareLink) {
            fragment.binding.scrollView.scrollTo(0, 0)
        }
        fragment.stopLoadTimer()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Logger.log("onReceivedHttpError :: ${errorResponse?.statusCode}")

        // Only an error on the main page URL, matched ignoring case, counts; failing subresources
        // are logged above but leave isFirstLoad and analytics untouched.
        if (request != null && request.url.toString()
                .equals(fragment.lastLoadedUrl, ignoreCase = true)
        ) {
            // Makes the following onPageFinished show the error view instead of the content.
            fragment.isFirstLoad = false

            // A missing response gives type -1 and message "Unknown Error".
            var errorType = errorResponse?.statusCode ?: -1
            val errorMessage = errorResponse?.reasonPhrase ?: "Unknown Error"

            val context = fragment.context
            val pageUrl = request.url.toString()

            val error = errorType.toString()
            val message = errorMessage
            val pageURL = pageUrl

            // The analytics event is only sent while the fragment still has a context.
            if (context != null) {
                val b = Properties().apply {
                    addAttribute(error, AnalyticsKey.ERROR_TYPE.value)
                    addAttribute(message, AnalyticsKey.ERROR_MESSAGE.value)
                    addAttribute(pageURL, AnalyticsKey.PAGE_URL.value)
                }
                MoEAnalyticsHelper.trackEvent(context, "Error Occurred", b)
                Logger2.debug("ErrorOccurred", "Error Type: $error, Error Message: $message, Page URL: $pageURL")
            }

        }

        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val token = TokenManager.authToken
        val vendor = TokenManager.refreshToken

        val headers = mapOf(
            "X-MMONLINE-API-KEY" to token,
            "X-MMONLINE-API-VENDOR" to vendor
        )
        // Logged for every intercepted URL before any branch is chosen, external links included.
        NetworkAwareFragment.logAnalyticsEvent(fragment, "internal_link_click")
        if (url.contains("link://", true)) {
            val encodedPart = url.substringAfter("link://", url)
            val jsonStr = try {
                val decodedUrlSafe = Base64Utils.decodeUrlSafe(URLDecoder.decode(encodedPart, "UTF-8"))
                String(decodedUrlSafe, charset("UTF-8"))
            } catch (e: Exception) {
                Logger.log("error: $e")
                null
            }
            val json = jsonStr?.let { JSONObject(it) }

            json?.let { jsonObject ->
                val hybridContent = jsonObject.get("hybridContent")
                fragment.binding.hybridLoader.visibility = View.VISIBLE
                val hybridUrl = hybridContent.toString()
                // Token headers are sent only to the app's own server, never to hybrid content on
                // other hosts.
                if (isPortalUrl(hybridUrl)) {
                    view.loadUrl(hybridUrl, headers)
                } else {
                    view.loadUrl(hybridUrl)
                }
                // Article chrome stays hidden while hybrid content shows; onPageFinished brings it
                // back only if isFirstLoad is still true.
                fragment.binding.articleFooter.visibility = View.GONE
                fragment.binding.shareBar.visibility = View.GONE
                fragment.binding.commentsView.visibility = View.GONE
                fragment.binding.bottomAdContainer.visibility = View.GONE

                val contentPathObj = jsonObject.opt("contentPath")
                contentPathObj?.let {
                    // e.g. contentPath "/content/mm/mnews/kerala/x" gives share link server plus
                    // "/kerala/x.html", while fetchArticleMeta receives the raw contentPath.
                    fragment.shareLink = BaseUrl.server().removeSuffix("/") +
                        contentPathObj.toString().replace("/content/mm/mnews", "") +
                        ".html"
                    fragment.hasShareLink = true
                    fragment.fetchArticleMeta(it.toString())
                }
            }
        } else if (url.contains("tag=", true) ||
            url.contains("tags://", true)
        ) {
            val tag: String = if (url.contains("tags://", true)) {
                var temp = url.substringAfter("tagid=", url)
                val tagidEndIndex = temp.indexOf("&name=")
                if (tagidEndIndex != -1) {
                    temp = temp.substring(0, tagidEndIndex)
                }
                temp
            } else {
                url.substringAfter("tag=", url)
            }

            // Other tag URLs take the name after "mmtv-tags:", or else the text after the last
            // slash.
            val tagname = when {
                url.contains("tags://", true) ->
                    url.substringAfter("&name=", url)

                url.contains("mmtv-tags:", true) ->
                    url.substringAfter("mmtv-tags:", url)

                else ->
                    url.substringAfterLast("/")
            }

            val title = Title(tagname, tag)

            val bundle = Bundle().apply {
                putSerializable("TAG_LIST_KEY", title)
                putSerializable("IS_TAG", true)
            }
            // Hides the shared tab layout, then pushes TagListFragment onto the back stack in
            // content_wrapper.
            fragment.sharedState?.tabLayoutVisible?.value = false
            fragment.activity?.supportFragmentManager?.let {
                fragment.userSession.navigate(
                    fragmentManager = it, fragment = TagListFragment(), bundle = bundle,
                    addToBackStack = true, containerId = R.id.content_wrapper
                )
            }
        } else if (url.contains("www.instagram.com", false) ||
            url.contains("twitter.com", false) ||
            url.contains("www.facebook.com", false)
        ) {
            // Social links open in another app; if nothing can handle the intent, the exception is
            // caught and the tap does nothing.
            val webpage = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            try {
                fragment.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        } else if (url.contains("author=", true)) {

            val author = when {
                url.contains("author=", true) ->
                    url.substringAfter("author=", url)

                else -> url.substringAfterLast("=")
            }

            // IS_TAG false separates this author listing from the tag branch, which passes true.
            val title = Title(author)

            val bundle = Bundle().apply {
                putSerializable("TAG_LIST_KEY", title)
                putSerializable("IS_TAG", false)
            }
            fragment.sharedState?.tabLayoutVisible?.value = false
            fragment.activity?.supportFragmentManager?.let {
                fragment.userSession.navigate(
                    fragmentManager = it, fragment = TagListFragment(), bundle = bundle,
                    addToBackStack = true, containerId = R.id.content_wrapper
                )
            }
        } else if (isPortalUrl(url)) {

            // e.g. a portal URL ending "/news/x.html" loads "/news/x.articlefeed.html" on the same
            // host.
            val preFetchUrl = url.replace(".html", ".articlefeed.html")

            // With a stale token, loading is handed to ArticleRefreshCallback with the feed URL,
            // view and headers; otherwise the tapped URL becomes the share link and the feed loads
            // at once.
            if (TokenManager.needsRefresh()) {
                TokenManager.refreshAuthToken(ArticleRefreshCallback(preFetchUrl, fragment, view, headers))
            } else {
                fragment.shareLink = url
                fragment.hasShareLink = true
                view.loadUrl(preFetchUrl, headers)
                fragment.binding.scrollView.scrollTo(0, 0)
            }
        } else {
            // Any remaining URL goes to another app; as above, a missing handler leaves the tap
            // with no effect.
            val webpage = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            try {
                fragment.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        return true
    }

    /**
     * Requires the scheme and host of the app's server, compared case-insensitively.
     */
    private fun isPortalUrl(url: String): Boolean {
        // A URL that differs only in letter case from the server matches, while an http URL fails
        // against an https server; a null scheme or host never equals a non-null server part.
        val uri = Uri.parse(url)
        val server = Uri.parse(BaseUrl.server())
        return uri.scheme.equals(server.scheme, ignoreCase = true) &&
            uri.host.equals(server.host, ignoreCase = true)
    }
}
