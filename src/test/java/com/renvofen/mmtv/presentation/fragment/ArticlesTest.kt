package com.renvofen.mmtv.presentation.fragment

import app.analytics.events.ApiConfig
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Section
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Article reading: home opens the article pager on the chosen article, the category tab follows
 * the section of the article on screen, and swiping to another article moves the tab with it.
 */
@RunWith(RobolectricTestRunner::class)
class ArticlesTest {

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun pagerOpensOnTheChosenArticleAndTheTabFollowsItsSection() {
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
}
