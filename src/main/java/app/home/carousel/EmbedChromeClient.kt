/*
 * A WebChromeClient with no overrides, set on the embed WebView.
 */
package app.home.carousel

import android.webkit.WebChromeClient

class EmbedChromeClient : WebChromeClient()
