package com.renvofen.mmtv.presentation.fragment

import android.os.Looper
import app.analytics.events.ApiConfig
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Section
import com.renvofen.mmtv.presentation.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * Article reading: home opens the article pager on the chosen article, the category tab follows
 * the section of the article on screen, and swiping to another article moves the tab with it.
 */
@RunWith(RobolectricTestRunner::class)
class ArticlesTest {

    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
        System.clearProperty(StubServer.SETTING)
    }

    @Test
    fun pagerOpensOnTheChosenArticleAndTheTabFollowsItsSection() {
        ApiConfig.apiLinks = ArrayList()
        val stub = StubServer.start(0).also { server = it }
        System.setProperty(StubServer.SETTING, stub.baseUrl())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var home: HomeFragment? = null
        awaitMain("home with its top menu") {
            home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()
                .lastOrNull { it.view != null }
            home != null && HomeFragment.menus.size >= 3
        }
        val menus = HomeFragment.menus
        // One article per section of the last three top menu entries, opened on the middle one.
        val sections = menus.takeLast(3).map { it.url }
        val articles = ArrayList(sections.mapIndexed { i, url ->
            Contents(id = "a$i", section = Section(url = url),
                contentTitle = ContentTitle(title = "Article $i", url = "$url/2024/05/30/article-$i"))
        })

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

        binding.activityRetainedComponent.currentItem = 2
        awaitMain("the tab of the next article") {
            binding.activityComponent.selectedTabPosition == menus.indexOfFirst { it.url == sections[2] }
        }
    }

    /**
     * Runs the main looper, half a second of clock at a time, until the condition holds; the
     * network calls run on their own threads meanwhile.
     */
    private fun awaitMain(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }
}
