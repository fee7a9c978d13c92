/*
 * Ties the embed WebView's state to its holder: a finished load shows it, and an HTTP error hides
 * it. Links passed to shouldOverrideUrlLoading are handled by the app instead of loading inside
 * the WebView.
 */
package app.home.carousel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

public class EmbedWebViewClient(
    val embedHolder: EmbedHolder,
    val activity: Activity
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        embedHolder.setEmbedVisible(visible = true)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest, errorResponse: WebResourceResponse
    ) {
        embedHolder.setEmbedVisible(visible = false)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String
    ): Boolean {
        val holder = embedHolder
        // Links to the news site are handled inside the app, all others open externally
        if (url.contains("newsportal.example", false)) {
            // The full URL is passed as the title. With a cleared listener reference the tap does
            // nothing.
            holder.listenerRef?.get()?.onCategoryClicked(title = url)
        } else {
            // Nothing opens if no app can handle the URL.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
        // Returning true keeps the WebView from loading the URL itself, whichever branch ran.
        return true
    }
}
