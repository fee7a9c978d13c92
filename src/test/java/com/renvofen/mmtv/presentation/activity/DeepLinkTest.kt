/*
 * Checks that a VIEW link to an article's .html page is routed by the manifest to MainActivity and
 * that starting MainActivity with it shows that one article. The test starts the server, builds
 * the link from its base URL and checks which activity the link resolves to. It then launches that
 * activity and waits on the main looper until an article-details fragment has loaded a URL.
 * Finally it checks the pager's page count and the loaded URL, and the server is stopped after
 * each test.
 */
package com.renvofen.mmtv.presentation.activity

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.analytics.events.ApiConfig
import app.fragment.collectors.ArticleDetailsFragment
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A link to an article's public page (the app's share link) opens the app at that article.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun aViewIntentForAnArticlesPublicPageOpensThatArticle() {
        // ApiConfig.apiLinks is shared process state, so it is emptied here so that links left by
        // another test cannot change which server paths the app uses.
        ApiConfig.apiLinks = ArrayList()
        val stub = AppDriver.startServer()
        val path = "/news/kerala/2024/05/30/monsoon-reaches-coast-early"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stub.baseUrl() + path + ".html"))
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The manifest hands the link to the launcher.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)

        // Pinning the intent to the resolved class makes the launch use exactly the activity the
        // manifest chose.
        val activity = AppDriver.startApp(intent.setClassName(app, target.name))

        var details: ArticleDetailsFragment? = null
        // The condition holds only once a details fragment with a view exists and its web view has
        // loaded something; a null at any step keeps the wait going, and details keeps the
        // fragment found for the asserts below.
        awaitMain("the linked article") {
            details = activity.supportFragmentManager.fragments.filterIsInstance<ArticlesFragment>()
                .lastOrNull { it.view != null }?.childFragmentManager?.fragments
                ?.filterIsInstance<ArticleDetailsFragment>()?.firstOrNull { it.view != null }
            details?.let { shadowOf(it.binding.articleWebView as WebView).lastLoadedUrl } != null
        }
        val pager = activity.supportFragmentManager.fragments.filterIsInstance<ArticlesFragment>().last()
        // A single item means the pager holds only the linked article and no list around it.
        assertEquals(1, pager.binding!!.activityRetainedComponent.adapter!!.itemCount)
        // The ".html" suffix becomes ".articlefeed.html" under /content/mm/mnews, e.g. the path
        // above loads base +
        // "/content/mm/mnews/news/kerala/2024/05/30/monsoon-reaches-coast-early.articlefeed.html".
        assertEquals(stub.baseUrl() + "/content/mm/mnews" + path + ".articlefeed.html",
            shadowOf(details!!.binding.articleWebView as WebView).lastLoadedUrl)
    }
}
