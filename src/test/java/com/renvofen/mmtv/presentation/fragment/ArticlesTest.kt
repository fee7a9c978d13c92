/*
 * Drives the news app through `AppDriver` against a stub server, and checks article reading in
 * Robolectric without a real web view. Each test empties `ApiConfig.apiLinks`, starts the server
 * and the app, and waits on the main thread with `awaitMain` for home's static
 * `HomeFragment.menus` or its feed. It then opens an article pager and finds each page by its
 * pager fragment tag. Loads are verified through the Robolectric web view shadow: its last loaded
 * URL and headers, and calls made directly on its web view client. The server is stopped after
 * each test.
 */
package com.renvofen.mmtv.presentation.fragment

import android.content.Intent
import android.util.Base64
import android.view.View
import android.webkit.WebView
import app.analytics.events.ApiConfig
import app.fragment.collectors.ArticleDetailsFragment
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Section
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
 * Article reading: home opens the article pager on the chosen article, the category tab follows
 * the section of the article on screen, and swiping to another article moves the tab with it; an
 * article shares its public link and opens its tag and author listings, and back comes to the
 * same articles, then to home.
 */
@RunWith(RobolectricTestRunner::class)
class ArticlesTest {

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun pagerOpensOnTheChosenArticleAndTheTabFollowsItsSection() {
        // `ApiConfig` is a shared object that outlives a single test, so its links are emptied
        // before each app start.
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()

        val activity = AppDriver.startApp()
        awaitMain("home with its top menu") { HomeFragment.menus.size >= 3 }
        val home = AppDriver.homeOf(activity)
        val menus = HomeFragment.menus
        // One article per section of the last three top menu entries, opened on the middle one.
        val sections = menus.takeLast(3).map { it.url }
        val articles = ArrayList(sections.mapIndexed { i, url ->
            Contents(id = "a$i", section = Section(url = url),
                contentTitle = ContentTitle(title = "Article $i", url = "$url/2024/05/30/article-$i"))
        })

        // Opens the pager on the middle article. For example, with seven menu entries the sections
        // come from entries 4 to 6, the middle article belongs to entry 5, and tab position 5 must
        // be selected.
        home!!.openArticles(articles, 1, false)
        var pager: ArticlesFragment? = null
        awaitMain("the article pager") {
            pager = activity.supportFragmentManager.fragments.filterIsInstance<ArticlesFragment>()
                .lastOrNull { it.view != null }
            pager != null
        }
        val binding = pager!!.binding!!
        assertEquals(3, binding.activityRetainedComponent.adapter!!.itemCount)
        assertEquals(1, binding.activityRetainedComponent.currentItem)
        assertEquals(menus.size, binding.activityComponent.tabCount)
        assertEquals(menus.indexOfFirst { it.url == sections[1] }, binding.activityComponent.selectedTabPosition)

        // Moving the pager, rather than tapping a tab, must move the selected tab to the third
        // article's section.
        binding.activityRetainedComponent.currentItem = 2
        awaitMain("the tab of the next article") {
            binding.activityComponent.selectedTabPosition == menus.indexOfFirst { it.url == sections[2] }
        }
    }

    @Test
    fun anArticleWithAShortUrlOpensAndItsPageFinishes() {
        ApiConfig.apiLinks = ArrayList()
        val stub = AppDriver.startServer()
        val activity = AppDriver.startApp()
        awaitMain("home with its top menu") { HomeFragment.menus.size >= 3 }
        // The stand-in's "About us" page: its url has fewer parts than a dated article's.
        val url = "/content/mm/mnews/about-us.html"
        AppDriver.home(activity).openArticles(ArrayList(listOf(
            Contents(id = "about", contentTitle = ContentTitle(title = "About us", url = url)))), 0, false)
        var page: ArticleDetailsFragment? = null
        awaitMain("the page") {
            page = activity.supportFragmentManager.fragments.filterIsInstance<ArticlesFragment>().lastOrNull()
                ?.childFragmentManager?.findFragmentByTag("f0") as? ArticleDetailsFragment
            page?.view != null && shadowOf(page!!.binding.articleWebView as WebView).lastLoadedUrl != null
        }
        val view = page!!.binding.articleWebView as WebView
        val loaded = shadowOf(view).lastLoadedUrl
        // The page loads the feed form of the URL, with `.html` replaced by `.articlefeed.html` on
        // the stub's base URL, even though the path has no dated parts.
        assertEquals(stub.baseUrl() + url.replace(".html", ".articlefeed.html"), loaded)

        // The web view reports the page finished: the loader gives way to the article and its footer.
        shadowOf(view).webViewClient.onPageFinished(view, loaded)
        assertEquals(View.GONE, page!!.binding.hybridLoader.visibility)
        assertEquals(View.VISIBLE, page!!.binding.articleFooter.visibility)
    }

    @Test
    fun articleSharesOpensItsTagAndAuthorListingsAndBackReturnsToItThenHome() {
        ApiConfig.apiLinks = ArrayList()
        val stub = AppDriver.startServer()
        val activity = AppDriver.startApp()
        val fm = activity.supportFragmentManager
        // The first row of home's feed that holds several articles: its card click opens them.
        var feed: DataFragment? = null
        awaitMain("home's feed") {
            feed = fm.fragments.filterIsInstance<DataFragment>()
                .firstOrNull { f -> f.contentAdapter?.components?.any { it.contents.size > 1 } == true }
            feed != null
        }
        val row = feed!!.contentAdapter!!.components.first { it.contents.size > 1 }.contents
        fun pager() = fm.fragments.filterIsInstance<ArticlesFragment>().lastOrNull { it.view != null }
        // Pages are found by the `f` plus position tags that ViewPager2's fragment adapter gives
        // its pages.
        fun page(position: Int) =
            pager()?.childFragmentManager?.findFragmentByTag("f$position") as? ArticleDetailsFragment
        // Stays null until the page's web view has started a load.
        fun loaded(position: Int) = page(position)?.let { shadowOf(it.binding.articleWebView as WebView).lastLoadedUrl }

        feed!!.onSectionClicked(0, row)
        awaitMain("the first article") { loaded(0) != null }
        assertEquals(row.size, pager()!!.binding!!.activityRetainedComponent.adapter!!.itemCount)
        assertEquals(stub.baseUrl() + row[0].contentTitle!!.url!!.replace(".html", ".articlefeed.html"), loaded(0))
        // Swiping to the second article and back makes both pages load before the share is tested
        // on the first.
        pager()!!.binding!!.activityRetainedComponent.currentItem = 1
        awaitMain("the next article") { loaded(1) == stub.baseUrl() + row[1].contentTitle!!.url!!.replace(".html", ".articlefeed.html") }
        pager()!!.binding!!.activityRetainedComponent.currentItem = 0
        AppDriver.idle()

        page(0)!!.binding.shareFab.performClick()
        // The share goes out wrapped in a chooser; the inner intent carries the text. For example,
        // `/content/mm/mnews/x/a.html` is shared as the base URL plus `/x/a.html`.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val publicPage = stub.baseUrl() + row[0].contentTitle!!.url!!.removePrefix("/content/mm/mnews")
        assertEquals(publicPage, share.getStringExtra(Intent.EXTRA_TEXT))

        // The article's page as the web view receives it, and its tag and author links tapped.
        val webView = shadowOf(page(0)!!.binding.articleWebView as WebView)
        // The page is fetched again with the same headers the web view sent, to read the tag and
        // author links the app itself would receive.
        val request = Request.Builder().url(webView.lastLoadedUrl)
        webView.lastAdditionalHttpHeaders.forEach { (name, value) -> request.header(name, value) }
        val html = OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
        val links = listOf(Regex("href=\"(tags://tag\\?tagid=([^&]+)[^\"]*)\""),
            Regex("href=\"([^\"]*/author\\?author=([^\"]+))\""))
            .map { it.find(html)!!.groupValues }
        // The captured link is an HTML attribute, so `&amp;` is turned back into `&` before it is
        // handed to the client.
        for ((link, listed) in links.map { it[1].replace("&amp;", "&") to it[2] }) {
            val view = page(0)!!.binding.articleWebView as WebView
            // A true result means the app handled the link itself and opened a listing instead of
            // letting the web view navigate.
            assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, link))
            var listing: TagListFragment? = null
            awaitMain("the listing of $link") {
                listing = fm.fragments.filterIsInstance<TagListFragment>().lastOrNull { it.view != null }
                listing != null
            }
            // A tag listing is identified by its URL and an author listing by its title, each
            // compared with the value captured from the link.
            assertEquals(listed, listing!!.selectedTitle!!.let { if (listing!!.isTag) it.url else it.title })
            // Back from a listing must return to the same pager with all of the row's articles
            // still in it.
            activity.onBackPressed()
            awaitMain("the articles again") { loaded(0) != null }
            assertEquals(row.size, pager()!!.binding!!.activityRetainedComponent.adapter!!.itemCount)
        }

        activity.onBackPressed()
        awaitMain("home") { pager() == null }
        awaitMain("home's footer") { AppDriver.home(activity).binding.bottomNavigation.isShown }
        // Reopening at position 1 checks that the pager is built again after going home.
        feed!!.onSectionClicked(1, row)
        awaitMain("the article opened again") { loaded(1) != null }
        assertEquals(row.size, pager()!!.binding!!.activityRetainedComponent.adapter!!.itemCount)

        // In-article links: one whose data has no content path opens its page; one to another of
        // the portal's articles loads its feed, and a share then sends that article's public page.
        val view = page(1)!!.binding.articleWebView as WebView
        val client = shadowOf(view).webViewClient
        val other = stub.baseUrl() + row[0].contentTitle!!.url!!.removePrefix("/content/mm/mnews")
        // The link's data is URL-safe Base64 of a small JSON object, unwrapped. Its
        // `hybridContent` address has no content path, and the client loads it exactly as given.
        val data = Base64.encodeToString("{\"hybridContent\":\"$other\"}".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        assertTrue(client.shouldOverrideUrlLoading(view, "link://$data"))
        assertEquals(other, shadowOf(view).lastLoadedUrl)
        // A direct link to one of the portal's articles is loaded in its feed form, and the
        // following share sends that article's public URL.
        assertTrue(client.shouldOverrideUrlLoading(view, other))
        awaitMain("the linked article") { shadowOf(view).lastLoadedUrl == other.replace(".html", ".articlefeed.html") }
        page(1)!!.binding.shareFab.performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(other, shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
