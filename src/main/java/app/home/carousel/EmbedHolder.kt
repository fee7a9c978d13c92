/*
 * Shows an embed snippet from ComponentConfigs in a WebView. When the snippet is present,
 * JavaScript, DOM storage and script-opened windows are enabled, and the snippet is wrapped in a
 * bare HTML page and loaded. Otherwise the WebView is hidden. EmbedWebViewClient later switches
 * visibility through setEmbedVisible and reads listenerRef for in-app links.
 */
package app.home.carousel

import android.app.Activity
import android.view.View
import app.home.adapters.ComponentAdapter.ComponentActionListener
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.domain.model.ComponentConfigs
import ui.binding.AdBinding
import java.lang.ref.WeakReference

public class EmbedHolder : ThemedViewHolder<Any?> {

    val binding: AdBinding
    /**
     * Passed in at construction; EmbedWebViewClient reads it when a link inside the embed is
     * tapped.
     */
    var listenerRef: WeakReference<ComponentActionListener>? = null

    constructor(binder: AdBinding, listener: WeakReference<ComponentActionListener>?) : super(binder.root) {
        this.binding = binder
        this.listenerRef = listener
    }

    override fun bindData(activity: Activity, data: Any?, i: Int, j : Int) {
        val configs = data as? ComponentConfigs
        val embedScript = configs?.embedScript

        if (!embedScript.isNullOrEmpty()) {
            setEmbedVisible(visible = true)

            binding.webview.getSettings().setDomStorageEnabled(true)
            binding.webview.getSettings().setJavaScriptEnabled(true)
            binding.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
            binding.webview.setWebChromeClient(EmbedChromeClient())
            // The client receives this holder so that load results and link taps can act on it.
            binding.webview.setWebViewClient(EmbedWebViewClient(this, activity))

            if (embedScript != null) {
                val localHtml = ("<!DOCTYPE html><html lang=\"en\"><head>"
                        + "<meta charset=\"utf-8\"></head><body style='"
                        + "margin:0; pading:0;'>" +
                        embedScript +
                        "</body></html>")

                binding.webview.loadDataWithBaseURL("null", localHtml, "text/html", "UTF-8", null)

                binding.webview.evaluateJavascript(embedScript, null)
            }
        } else {
            setEmbedVisible(visible = false)
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden embed takes no space in the list.
     */
    fun setEmbedVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.webview.setVisibility(visibility)
    }
}
