/*
 * Exercises the engagement SDK inside the running app: its registry instance for the app id, and
 * events tracked into its SQLite store and sent in batches to the collector on the test server. It
 * also covers retry counts kept for refused batches, stored remote configuration that disables the
 * app or blocks events, opt-out filtering and logout. Tests reach the SDK's parts through
 * SdkInstanceRegistry getters, and they check storage through stored(). A refusing collector is
 * made by starting the server, noting its base URL, stopping it and pointing the mmtv.server
 * system property at that dead address; each test clears the property again in a finally block.
 */
package core

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.moengage.core.MoECoreHelper
import com.moengage.core.MoEngage
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Section
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import app.analytics.events.ApiConfig
import app.messages2.SyncEvent
import dbmodel.DatabaseQuery
import model.SdkComponents
import moengage.core.config.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.sdk.SdkCollector
import java.util.concurrent.TimeUnit

/**
 * The engagement SDK's core: the instance the app's start creates, events tracked through the app
 * into the SDK's store and sent to the collector, and the branches the event handler rests on.
 */
@RunWith(RobolectricTestRunner::class)
class EngagementSdkTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = AppDriver.stopServer()

    /**
     * Looks the instance up on every call instead of caching it, so after restartWithConfig the
     * tests see whatever the registry now holds. The !! fails if no instance exists for the app
     * id.
     */
    private fun sdk(): SdkComponents = SdkInstanceRegistry.getInstance(MoEngage.APP_ID)!!

    /** The text of every stored event and batch of the instance. */
    private fun stored(sdkInstance: SdkComponents = sdk()): String {
        // Reads the details column of every DATAPOINTS row and the batch_data column of every
        // BATCH_DATA row, with no selection. Events come first, then batches, one per line. Tests
        // match by substring, so a name counts whether it is still an event or already in a batch.
        val database = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.databaseManager
        val texts = ArrayList<String>()
        for ((table, column) in listOf("DATAPOINTS" to "details", "BATCH_DATA" to "batch_data")) {
            database.query(table, DatabaseQuery(arrayOf(column), null))!!.use { c ->
                while (c.moveToNext()) texts.add(c.getString(0))
            }
        }
        return texts.joinToString("\n")
    }

    /**
     * Every tracked event carries the attribute v with value k.
     */
    private fun track(name: String) =
        MoEAnalyticsHelper.trackEvent(context, name, Properties().addAttribute("v", "k"))

    @Test
    fun startCreatesTheInstanceAndAnArticleViewIsStoredThenSentOnLogout() {
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()
        val activity = AppDriver.startApp()
        val sdkInstance = sdk()
        // The app's builder settings reach the instance; the app open started a session.
        assertEquals(5, sdkInstance.initConfig.logConfig.level)
        assertNotNull(SdkInstanceRegistry.getAnalyticsHandler(sdkInstance, context).currentSession)

        awaitMain("home with its top menu") { HomeFragment.menus.size >= 1 }
        // The article's section and url sit under the last home menu's url.
        val url = HomeFragment.menus.last().url
        AppDriver.home(activity).openArticles(ArrayList(listOf(Contents(id = "sdk-article", section = Section(url = url),
            contentTitle = ContentTitle(title = "Tracked article", url = "$url/2024/05/30/tracked")))), 0, false)
        awaitMain("the article view in the SDK's store") { stored().contains("Tracked article") }
        assertTrue(stored().contains("Article Viewed"))

        // The app goes to the background: what was tracked is batched and sent.
        AppDriver.launcher!!.pause().stop()
        awaitMain("the batch at the collector") {
            SdkCollector.batches().any { it.contains("Tracked article") && it.contains("\"t_p\":\"a_bg\"") }
        }

        // Logout must send MOE_LOGOUT first and then leave both tables empty, so the two waits run
        // in that order.
        MoECoreHelper.logoutUser(activity)
        awaitMain("the logout at the collector") { SdkCollector.batches().any { it.contains("MOE_LOGOUT") } }
        awaitMain("the store cleared") { stored().isEmpty() }
    }

    @Test
    fun anArticleOpenedInTheMiddleOfThreeIsStoredAsViewedWithItsOwnIdAndTitle() {
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()
        val activity = AppDriver.startApp()
        awaitMain("home with its top menu") { HomeFragment.menus.size >= 1 }
        val url = HomeFragment.menus.last().url
        val articles = ArrayList((0..2).map { i ->
            Contents(id = "viewed-$i", section = Section(url = url),
                contentTitle = ContentTitle(title = "Article $i", url = "$url/2024/05/30/article-$i"))
        })
        // Opens the middle article, at index 1. AppDriver.idle() then lets pending work run, so
        // any further views are stored before lines are read.
        AppDriver.home(activity).openArticles(articles, 1, false)
        awaitMain("the article view in the SDK's store") { stored().contains("Article 1") }
        AppDriver.idle()

        // Each view of the opened article carries that article's id, not the first one's.
        val views = stored().lines().filter { it.contains("Article Viewed") && it.contains("\"Article Title\":\"Article 1\"") }
        assertTrue(views.isNotEmpty())
        views.forEach { assertTrue(it, it.contains("\"Article ID\":\"viewed-1\"")) }
    }

    @Test
    fun aBatchTheCollectorRefusesIsKeptWithItsRetriesUntilTheLastAndTheNextBatchSentReportsIt() {
        val stopped = AppDriver.startServer().baseUrl()
        AppDriver.stopServer()
        System.setProperty("mmtv.server", stopped)
        val reports = SdkInstanceRegistry.getController(sdk()).reportsHandler
        val local = SdkInstanceRegistry.getRepository(sdk(), context).localRepository
        // The retry limit comes from the instance's sync config, so the loop and the assertions
        // follow whatever value is configured.
        val max = sdk().initConfig.syncConfig.maxReportAddBatchRetry
        try {
            track("Refused")
            // batchData2 moves the tracked event into a batch. Each refused syncData returns false
            // and adds one retry and one reason. After max refusals exactly one batch is left;
            // single() fails on zero or several. For example, with max 3 the batch holds
            // retryCount 3 and three reasons.
            reports.batchData2(context)
            repeat(max) { assertFalse(reports.syncData(SyncEvent.USER_LOGOUT, context, false)) }
            val kept = local.getBatchedData().single()
            assertEquals(max, kept.retryCount)
            assertEquals(max, JSONArray(kept.retryReasons).length())

            // One more refusal drops it.
            assertFalse(reports.syncData(SyncEvent.USER_LOGOUT, context, false))
            assertTrue(local.getBatchedData().isEmpty())
        } finally {
            System.clearProperty("mmtv.server")
        }

        // With the property cleared, the restarted server accepts batches. The next batch's meta
        // carries l_b with r_c equal to max, and it has no top-level r_c.
        AppDriver.startServer()
        track("Accepted")
        reports.batchData2(context)
        assertTrue(reports.syncData(SyncEvent.USER_LOGOUT, context, false))
        val meta = JSONObject(SdkCollector.batches().last { it.contains("Accepted") }).getJSONObject("meta")
        assertEquals(max, meta.getJSONObject("l_b").getInt("r_c"))
        assertFalse(meta.has("r_c"))
        assertTrue(local.getBatchedData().isEmpty())
        // Reported once: the batch after it goes without it.
        track("Later")
        reports.batchData2(context)
        assertTrue(reports.syncData(SyncEvent.USER_LOGOUT, context, false))
        assertFalse(JSONObject(SdkCollector.batches().last { it.contains("Later") }).getJSONObject("meta").has("l_b"))
    }

    /** Stores [config] as the remote configuration and starts the SDK again, as a next start would. */
    private fun restartWithConfig(config: String): SdkComponents {
        // commit writes the preference synchronously, so the stored configuration is in place
        // before the SDK starts again.
        SdkInstanceRegistry.getRepository(sdk(), context).localRepository.dataAccessor.preferences.edit()
            .putString("remote_configuration", config).commit()
        MoEngage.a(MoEngage(MoEngage.Builder(context as Application, DataCenter.DATA_CENTER_3)))
        return sdk()
    }

    @Test
    fun aStoredConfigThatDisablesTheAppOrBlocksAnEventKeepsItOutOfTheStore() {
        AppDriver.startServer()
        // The new instance's callback reports the app as disabled, and an event tracked afterwards
        // never reaches the store.
        assertFalse(restartWithConfig("{\"isAppEnabled\": false}").callback!!.isAppEnabled)
        track("While disabled")
        assertFalse(stored().contains("While disabled"))

        // The blocked name is dropped, while Allowed, which does not contain the text Blocked, is
        // stored.
        assertEquals(setOf("Blocked"), restartWithConfig("{\"blockedEvents\": [\"Blocked\"]}").callback!!.dataTrackingConfig.blockedEvents)
        track("Blocked")
        track("Allowed")
        assertFalse(stored().contains("Blocked"))
        assertTrue(stored().contains("Allowed"))
    }

    @Test
    fun anOptedOutUserStoresOnlyWhitelistedEventsAndTheDenyListWinsOverTheWhitelist() {
        AppDriver.startServer()
        val local = SdkInstanceRegistry.getRepository(sdk(), context).localRepository
        // Stores an opted-out tracking preference. After it, Search Performed is left out of the
        // store, but MOE_LOGOUT is still stored.
        local.storeDataTrackingPreference(DataTrackingPreference(true))

        track("Search Performed")
        track("MOE_LOGOUT")

        assertFalse(stored().contains("Search Performed"))
        assertTrue(stored().contains("MOE_LOGOUT"))
        val handler = SdkInstanceRegistry.getController(sdk()).eventHandler
        // Called directly with the name in both sets, the handler refuses it even though the first
        // flag is true. With false, an empty second set and a third set lacking the name, it
        // allows it.
        assertFalse(handler.isEventAllowed(true, setOf("MOE_LOGOUT"), hashSetOf("MOE_LOGOUT"), "MOE_LOGOUT"))
        assertTrue(handler.isEventAllowed(false, emptySet(), hashSetOf("Other"), "Search Performed"))
    }

    @Test
    fun logoutClearsTheStoreAndTheSessionEvenWhenTheCollectorRefusesTheBatch() {
        // The server setting points at a server that has stopped: the batch is not taken.
        val stopped = AppDriver.startServer().baseUrl()
        AppDriver.stopServer()
        System.setProperty("mmtv.server", stopped)
        try {
            track("Before logout")
            val analytics = SdkInstanceRegistry.getAnalyticsHandler(sdk(), context)
            assertNotNull(analytics.currentSession)

            // logoutUser returns a future. Waiting on it up to 30 seconds makes sure the logout
            // work has finished before the checks, and get throws a TimeoutException if it has
            // not.
            SdkInstanceRegistry.getController(sdk()).logoutUser(context).get(30, TimeUnit.SECONDS)

            // Even though the batch was refused, the store is empty, the session is gone and the
            // user_session preference is removed.
            assertEquals("", stored())
            assertNull(analytics.currentSession)
            val preferences = SdkInstanceRegistry.getRepository(sdk(), context).localRepository.dataAccessor.preferences
            assertNull(preferences.getString("user_session", null))
        } finally {
            System.clearProperty("mmtv.server")
        }
    }
}
