package app.inapp2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.events.ApiConfig
import com.moengage.core.MoEngage
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Section
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import core.SdkInstanceRegistry
import models.HtmlCampaignPayload
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import trigger.evaluator.CacheInstanceProvider

/**
 * In-app campaigns from the start: the app open syncs the stand-in's campaign meta into the
 * device's store (the expired campaign is dropped), home's screen picks the home campaign, and an
 * article view the app tracks picks the campaign it triggers through the trigger evaluator.
 */
@RunWith(RobolectricTestRunner::class)
class InAppCampaignTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun clearProviders() {
        // The providers keep the first instance for the process; each test has an application of its own.
        InAppInstanceProvider::class.java.declaredFields.filter { Map::class.java.isAssignableFrom(it.type) }.forEach {
            it.isAccessible = true
            (it.get(InAppInstanceProvider) as MutableMap<*, *>).clear()
        }
        // The trigger evaluator's caches also last for the process and are cleared the same way.
        CacheInstanceProvider.evaluators.clear()
        CacheInstanceProvider.cacheManagers.clear()
        CacheInstanceProvider.repositories.clear()
    }

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun syncedCampaignsAreStoredHomePicksItsCampaignAndAnArticleViewPicksTheTriggeredOne() {
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()
        val activity = AppDriver.startApp()
        // The SDK instance must exist once the app has started; the !! fails the test otherwise.
        val sdk = SdkInstanceRegistry.getInstance(MoEngage.APP_ID)!!
        val controller = InAppInstanceProvider.getEvaluator(sdk)
        val cache = InAppInstanceProvider.getDataProvider(sdk)

        // The test waits for the sync before reading the store.
        awaitMain("the in-app meta sync") { controller.isMetaSyncCompleted }
        val stored = InAppInstanceProvider.getModule(sdk, context).repository.getAllCampaigns().map { it.campaignId }.toSet()
        // The ids are compared as a set, so storage order does not matter. The expired campaign
        // must be absent.
        assertEquals(setOf("home-welcome", "article-more-stories"), stored)

        // Home asked for an in-app on resume, before the sync; the call is replayed after it.
        awaitMain("home's campaign picked") { cache.currentCampaign?.campaignMeta?.campaignId == "home-welcome" }
        val payload = InAppInstanceProvider.getModule(sdk, context).fetchCampaignPayload(cache.currentCampaign!!)
        // The cast fails the test if the home campaign's payload is not HTML.
        assertTrue((payload as HtmlCampaignPayload).html!!.contains("Welcome"))

        // An article opened from home is tracked; the live campaign it triggers is picked, the
        // expired one (higher priority) is not.
        awaitMain("home with its top menu") { HomeFragment.menus.size >= 1 }
        // The article's section URL and its own URL are both built under the last top-menu URL.
        val url = HomeFragment.menus.last().url
        AppDriver.home(activity).openArticles(ArrayList(listOf(Contents(id = "inapp-article", section = Section(url = url),
            contentTitle = ContentTitle(title = "In-app article", url = "$url/2024/05/30/inapp")))), 0, false)
        awaitMain("the triggered campaign picked") { cache.currentCampaign?.campaignMeta?.campaignId == "article-more-stories" }
    }
}
