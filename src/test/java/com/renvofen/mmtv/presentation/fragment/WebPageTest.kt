package com.renvofen.mmtv.presentation.fragment

import androidx.appcompat.view.menu.MenuBuilder
import app.analytics.events.ApiConfig
import app.fragment.collectors.WebPageFragment
import com.google.gson.JsonParser
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drawer's web pages: each entry whose link is a page opens the web page screen, which loads
 * that page from the server with the app's token headers.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun eachDrawerWebPageLoadsItsPageFromTheServer() {
        ApiConfig.apiLinks = ArrayList()
        val stub = AppDriver.startServer()
        val http = OkHttpClient()
        val body = http.newCall(Request.Builder().url(stub.baseUrl() + "/content/menu/hamburger").build())
            .execute().use { it.body!!.string() }
        // Menu entries whose url ends in ".html" are the web pages, taken from the server's own
        // menu.
        val pages = JsonParser.parseString(body).asJsonObject.getAsJsonArray("menu").map { it.asJsonObject }
            .filter { it.get("url").asString.endsWith(".html") }
            .map { it.get("title").asString }
        // Keeps the test from passing with no pages to check.
        assertTrue(pages.isNotEmpty())

        val activity = AppDriver.startApp()
        val navView = AppDriver.home(activity).binding.navigationLayout.navView
        val menu = navView.menu as MenuBuilder
        awaitMain("the drawer menu") { menu.size() > 0 }

        var page: WebPageFragment? = null
        for (title in pages) {
            // Matched by title. It fails if the drawer lacks an entry the server lists.
            val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }
            menu.performItemAction(item, 0)
            // Kept so the wait only accepts a new fragment, not the one the previous entry opened.
            val previous = page
            awaitMain("the web page of $title") {
                page = activity.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>()
                    .lastOrNull { it.view != null }
                page != null && page != previous && shadowOf(page!!.binding.webView).lastLoadedUrl != null
            }
            // What the web view would receive for the address and headers that the screen loads.
            val webView = shadowOf(page!!.binding.webView)
            // Replays the loaded address with the same extra headers the screen passed. A 200 with
            // the page's title shows the server served that page.
            val request = Request.Builder().url(webView.lastLoadedUrl)
            webView.lastAdditionalHttpHeaders.forEach { (name, value) -> request.header(name, value) }
            http.newCall(request.build()).execute().use {
                assertEquals(webView.lastLoadedUrl, 200, it.code)
                assertTrue(it.body!!.string().contains("<title>$title</title>"))
            }
        }
    }
}
