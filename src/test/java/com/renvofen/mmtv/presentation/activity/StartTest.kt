/*
 * Drives a launcher start through to the home fragment and compares each menu home shows with the
 * titles the server returns for it. menuTitles fetches /content/menu/<name> directly and reads the
 * "title" of each entry in the "menu" array, so the expected lists come from the same data the app
 * reads. Each check first waits on the main looper until the view has the expected count or
 * non-empty text, then compares in order. The second test points the app at a port with no
 * listener and checks that home keeps the bundled links and shows no tabs.
 */
package com.renvofen.mmtv.presentation.activity

import android.widget.TextView
import app.analytics.events.ApiConfig
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.R
import com.google.gson.JsonParser
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.net.ServerSocket

/**
 * The start from the launcher: splash, then home with the menus of the news API, which the
 * stand-in server answers from its data files.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun clearLinks() {
        ApiConfig.apiLinks = ArrayList()
    }

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun homeShowsTheTabsHeaderDrawerAndFooterMenusTheServerServes() {
        val stub = AppDriver.startServer()

        startAndAwaitHome()
        val top = menuTitles(stub, "top")
        // On a timeout the rethrown error carries the tab count, the top-menu state's class and
        // message and the first menu link, so a failure shows why the tabs never arrived.
        try {
            awaitMain("the top menu tabs") { home.binding.header.tabLayout.tabCount == top.size }
        } catch (e: AssertionError) {
            val state = home.homeViewModel._homeValue.value
            throw AssertionError("${e.message}: ${home.binding.header.tabLayout.tabCount} tabs, top menu " +
                "${state?.javaClass?.simpleName} ${state?.message}, link ${ApiConfig.apiLinks.firstOrNull()?.apiForMenu}")
        }

        val tabs = home.binding.header.tabLayout
        assertEquals(top, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val header = menuTitles(stub, "header")
        awaitMain("the header menu") { home.binding.header.headerMenuText1.text.isNotEmpty() }
        with(home.binding.header) {
            // The header has three text slots, so only the first three titles are compared, in
            // order.
            assertEquals(header.take(3), listOf(headerMenuText1, headerMenuText2, headerMenuText3).map { it.text.toString() })
        }

        val drawer = menuTitles(stub, "hamburger")
        val navMenu = home.binding.navigationLayout.navView.menu
        awaitMain("the drawer menu") { navMenu.size() == drawer.size }
        assertEquals(drawer, (0 until navMenu.size()).map { navMenu.getItem(it).title.toString() })

        val footer = menuTitles(stub, "footer")
        val bottomNavigation = home.binding.bottomNavigation
        // A lambda, so each poll re-reads the four footer texts instead of reusing a list captured
        // once.
        val footerTitles = {
            listOf(R.id.firstMenuTitle, R.id.secondMenuTitle, R.id.thirdMenuTitle, R.id.fourthMenuTitle)
                .map { bottomNavigation.findViewById<TextView>(it)!!.text.toString() }
        }
        awaitMain("the footer menu") { footerTitles().first().isNotEmpty() }
        // Four footer slots: the first four titles must match in order.
        assertEquals(footer.take(4), footerTitles())
    }

    @Test
    fun failedApiLinksRequestLeavesHomeOnTheBundledLinks() {
        // A port nothing listens on: content/properties, and every call after it, fail to connect.
        val port = ServerSocket(0).use { it.localPort }
        // use closes the socket before the property is set, so the port is free but has no
        // listener and every connection to it is refused.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:$port")

        startAndAwaitHome()

        // With the request failed, the list holds the bundled links, whose first menu link is
        // /content/menu/top.
        assertEquals("/content/menu/top", ApiConfig.apiLinks.first().apiForMenu)
        assertEquals(0, home.binding.header.tabLayout.tabCount)
    }

    private lateinit var activity: MainActivity

    /**
     * Read on each access from the current activity; using it before startAndAwaitHome throws
     * because activity is lateinit.
     */
    private val home: HomeFragment
        get() = AppDriver.home(activity)

    private fun startAndAwaitHome() {
        activity = AppDriver.startApp()
    }

    private fun menuTitles(stub: StubServer, name: String): List<String> {
        val request = Request.Builder().url(stub.baseUrl() + "/content/menu/" + name).build()
        // Blocking call on the test thread; use closes the response, and the !! fails the test if
        // there is no body.
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("menu")
            .map { it.asJsonObject.get("title").asString }
    }
}
