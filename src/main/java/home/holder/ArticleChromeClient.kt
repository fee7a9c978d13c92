/*
 * Plain WebChromeClient subclass with no overrides, so default behaviour applies.
 */
package home.holder

import android.webkit.WebChromeClient

class ArticleChromeClient : WebChromeClient()
