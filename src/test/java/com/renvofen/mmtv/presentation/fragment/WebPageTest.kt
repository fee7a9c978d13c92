/*
 * Checks that the drawer's web-page entries load their pages from the local server. The first test
 * reads the hamburger menu JSON directly with OkHttp to learn which entries link to .html pages.
 * It then taps each entry through MenuBuilder.performItemAction and replays the web view's last
 * URL and extra headers over HTTP, because the Robolectric web view only records what it was asked
 * to load. The second test serves a copy of the server data without the about-us page and plays
 * the web view's callbacks to show the error view. It then restarts the server with the full data
 * and checks that onPageReload clears that error.
 */
package com.renvofen.mmtv.presentation.fragment

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.appcompat.view.menu.MenuBuilder
import app.analytics.events.ApiConfig
import app.fragment.collectors.WebPageFragment
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The drawer's web pages: each entry whose link is a page opens the web page screen, which loads
 * that page from the server with the app's token headers.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards. The second test edits its copy of
     * webpages.json here, so stubs/server/data is left untouched.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun eachDrawerWebPageLoadsItsPageFromTheServer() {
        ApiConfig.apiLinks = ArrayList()
        val stub = AppDriver.startServer()
        val http = OkHttpClient()
        // Reads the same menu the app will show, straight from the server, and keeps the titles of
        // entries whose url ends in .html.
        val body = http.newCall(Request.Builder().url(stub.baseUrl() + "/content/menu/hamburger").build())
            .execute().use { it.body!!.string() }
        val pages = JsonParser.parseString(body).asJsonObject.getAsJsonArray("menu").map { it.asJsonObject }
            .filter { it.get("url").asString.endsWith(".html") }
            .map { it.get("title").asString }
        // Without at least one page, the loop below would check nothing and the test would pass
        // empty.
        assertTrue(pages.isNotEmpty())

        val activity = AppDriver.startApp()
        awaitMain("home's tabs") { AppDriver.home(activity).binding.header.tabLayout.tabCount > 0 }
        val navView = AppDriver.home(activity).binding.navigationLayout.navView
        val menu = navView.menu as MenuBuilder
        awaitMain("the drawer menu") { menu.size() > 0 }

        var page: WebPageFragment? = null
        for (title in pages) {
            // Matches the drawer entry by its title; first() throws if the drawer lacks an entry
            // the server listed.
            val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }
            menu.performItemAction(item, 0)
            // The wait requires a screen other than the one opened for the previous entry.
            // Otherwise the earlier page, which still has a view and a loaded URL, would pass at
            // once.
            val previous = page
            awaitMain("the web page of $title") {
                page = activity.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>()
                    .lastOrNull { it.view != null }
                page != null && page != previous && shadowOf(page!!.binding.webView).lastLoadedUrl != null
            }
            // What the web view would receive for the address and headers that the screen loads.
            val webView = shadowOf(page!!.binding.webView)
            // Sends the recorded URL with every recorded header, so the server sees the same
            // request the screen asked the web view to make.
            val request = Request.Builder().url(webView.lastLoadedUrl)
            webView.lastAdditionalHttpHeaders.forEach { (name, value) -> request.header(name, value) }
            http.newCall(request.build()).execute().use {
                // Uses the URL as the failure message, so a failing entry names its page.
                assertEquals(webView.lastLoadedUrl, 200, it.code)
                // Each served page must carry the drawer entry's title in its title element, which
                // ties the page to the entry.
                assertTrue(it.body!!.string().contains("<title>$title</title>"))
            }
        }
    }

    @Test
    fun aPageThatFailedShowsWhenAReloadFindsIt() {
        ApiConfig.apiLinks = ArrayList()
        // The stand-in's content before "About us" is published: its drawer entry is there, its page is not.
        val data = folder.newFolder("data").toPath()
        Files.list(Paths.get("stubs/server/data")).use { files ->
            files.forEach { Files.copy(it, data.resolve(it.fileName)) }
        }
        // Drops every element of the array whose JSON text mentions about-us and writes the rest
        // back in place.
        val webpages = JsonParser.parseString(Files.readString(data.resolve("webpages.json"))).asJsonArray
        Files.writeString(data.resolve("webpages.json"),
            JsonArray().apply { webpages.filter { !it.toString().contains("about-us") }.forEach(::add) }.toString())
        AppDriver.startServer(data)
        val activity = AppDriver.startApp()
        awaitMain("home's tabs") { AppDriver.home(activity).binding.header.tabLayout.tabCount > 0 }
        val menu = AppDriver.home(activity).binding.navigationLayout.navView.menu as MenuBuilder
        awaitMain("the drawer menu") { menu.size() > 0 }
        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "About us" }, 0)
        var page: WebPageFragment? = null
        awaitMain("the web page") {
            page = activity.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>().lastOrNull { it.view != null }
            page != null && shadowOf(page!!.binding.webView).lastLoadedUrl != null
        }
        val binding = page!!.binding

        // Plays the web view: fetches what it loads, reports an HTTP error of the page, then the page finished.
        fun finishLoading(): Int {
            val webView = shadowOf(binding.webView)
            val request = Request.Builder().url(webView.lastLoadedUrl)
            webView.lastAdditionalHttpHeaders.forEach { (name, value) -> request.header(name, value) }
            val (code, reason) = OkHttpClient().newCall(request.build()).execute().use { it.code to it.message }
            if (code >= 400) {
                val failed = object : WebResourceRequest {
                    override fun getUrl() = Uri.parse(webView.lastLoadedUrl)
                    override fun isForMainFrame() = true
                    override fun isRedirect() = false
                    override fun hasGesture() = false
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = webView.lastAdditionalHttpHeaders
                }
                webView.webViewClient.onReceivedHttpError(binding.webView, failed,
                    WebResourceResponse("text/html", "utf-8", code, reason, emptyMap(), null))
            }
            webView.webViewClient.onPageFinished(binding.webView, webView.lastLoadedUrl)
            return code
        }
        // After a 404 on the main frame and the finish callback, the screen shows
        // noNetworkErrorView.
        assertEquals(404, finishLoading())
        assertEquals(View.VISIBLE, binding.noNetworkErrorView.visibility)

        // The page is published and the stand-in starts again with it; the screen's reload finds it.
        AppDriver.stopServer()
        // Started without a folder, the server serves its full data, which includes the page.
        val stub = AppDriver.startServer()
        page!!.onPageReload()
        // Waits until the reload has loaded a URL on the restarted server's base URL.
        awaitMain("the page reloaded") { shadowOf(binding.webView).lastLoadedUrl.startsWith(stub.baseUrl()) }
        // The same callbacks with a 200 leave the web view visible and the error view gone.
        assertEquals(200, finishLoading())
        assertEquals(View.VISIBLE, binding.webView.visibility)
        assertEquals(View.GONE, binding.noNetworkErrorView.visibility)
    }
}
