package trigger.evaluator

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.inapp2.TriggeredCampaignStore
import campaign.EvaluationModule
import com.moengage.core.MoEngage
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.data.BaseUrl
import core.SdkInstanceRegistry
import model.CampaignState
import model.SdkComponents
import network.Request
import network.RequestType
import network.ResponseSuccess
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.RestClient

/**
 * The trigger evaluator's rules that the in-app campaigns rest on: the paths of the campaigns that
 * the meta sync brings, an expired path left out, events and attribute filters that meet a path or
 * not, events tracked before the paths are built, and a secondary event within its wait.
 */
@RunWith(RobolectricTestRunner::class)
class TriggerEvaluatorTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var sdk: SdkComponents
    private lateinit var store: TriggeredCampaignStore
    private lateinit var handler: CampaignHandler

    @Before
    fun setUp() {
        // The providers keep the first instance for the process; each test has an application of its own.
        CacheInstanceProvider.evaluators.clear()
        CacheInstanceProvider.cacheManagers.clear()
        CacheInstanceProvider.repositories.clear()
        sdk = SdkInstanceRegistry.getInstance(MoEngage.APP_ID)!!
        store = TriggeredCampaignStore(context, sdk)
        handler = CacheInstanceProvider.getEvaluator(context, sdk, EvaluationModule.IN_APP)
        // The tests read this store: the ids of campaigns whose paths are met show up in its
        // triggeredCampaigns.
        handler.initialiseModule(store)
    }

    @After
    fun stopServer() = AppDriver.stopServer()

    /**
     * event("Article Viewed", "Source" to "From Internal") gives {"EVENT_ACTION":"Article
     * Viewed","EVENT_ATTRIBUTES":{"Source":"From Internal"}} as its details.
     */
    private fun event(name: String, vararg attributes: Pair<String, String>) = CampaignState(
        name,
        JSONObject().put("EVENT_ACTION", name).put("EVENT_ATTRIBUTES", JSONObject(attributes.toMap())).toString(),
        true
    )

    private fun storedIds() = CacheInstanceProvider.getRepository(sdk, context).getCampaignIdsForModule(EvaluationModule.IN_APP)

    /**
     * The default expiry lies far ahead, so a campaign made here counts as live. The trigger is
     * pasted in as raw JSON text and must be a valid object.
     */
    private fun campaign(id: String, trigger: String, expiry: String = "2099-12-31T00:00:00.000Z") =
        JSONObject("""{"campaign_id": "$id", "expiry_time": "$expiry", "trigger": $trigger}""")

    @Test
    fun syncedPathsAreStoredAndAnArticleViewMeetsTheLiveCampaignButNotTheExpiredOne() {
        AppDriver.startServer()
        val response = RestClient(
            Request(Uri.parse(BaseUrl.server() + "sdk/inapp/meta"), RequestType.POST, requestBody = JSONObject()), sdk
        ).execute()
        val campaigns = JSONObject((response as ResponseSuccess).data).getJSONArray("campaigns")
        // Only campaigns that carry a trigger are handed to the evaluator.
        val triggered = (0 until campaigns.length()).map { campaigns.getJSONObject(it) }.filter { it.has("trigger") }
        handler.updateCampaignsForEvaluation(triggered)
        assertEquals(listOf("article-more-stories", "article-old-offer"), storedIds())

        handler.onEventPerformed(event("Article Viewed", "Article ID" to "a1", "Source" to "From Internal"))
        assertEquals(setOf("article-more-stories"), store.triggeredCampaigns.keys)
        // The expired campaign was not evaluated but dropped from the store.
        assertEquals(listOf("article-more-stories"), storedIds())

        // A later sync without a campaign drops its path; one still served keeps it.
        handler.updateCampaignsForEvaluation(triggered.filter { it.getString("campaign_id") == "article-old-offer" })
        assertEquals(listOf("article-old-offer"), storedIds())
    }

    @Test
    fun onlyTheNamedEventWithTheFilteredAttributesMeetsAPathAndEarlierEventsWait() {
        val trigger = """{"primary_condition": {"action_name": "Article Viewed", "attributes": {"Source": "From Internal"}}}"""
        // Tracked before the paths are built: evaluated once they are.
        handler.onEventPerformed(event("Article Viewed", "Source" to "From Internal"))
        handler.updateCampaignsForEvaluation(listOf(campaign("c1", trigger)))
        assertEquals(setOf("c1"), store.triggeredCampaigns.keys)

        // The store is emptied so the checks below see only what the next events meet.
        store.triggeredCampaigns.clear()
        // Each of these three events misses one rule: the filtered attribute has another value, it
        // is absent, or the event name differs.
        handler.onEventPerformed(event("Article Viewed", "Source" to "From Push"))
        handler.onEventPerformed(event("Article Viewed"))
        handler.onEventPerformed(event("Error Occurred", "Source" to "From Internal"))
        assertTrue(store.triggeredCampaigns.isEmpty())

        // An attribute the filter does not name does not stop the match.
        handler.onEventPerformed(event("Article Viewed", "Source" to "From Internal", "Author" to "x"))
        assertEquals(setOf("c1"), store.triggeredCampaigns.keys)
    }

    @Test
    fun aSecondaryEventMeetsThePathOnlyAfterThePrimaryOneAndWithinItsWait() {
        val primary = """"primary_condition": {"action_name": "Article Viewed"}"""
        handler.updateCampaignsForEvaluation(listOf(
            campaign("within", """{$primary, "secondary_condition": {"action_name": "Video Played", "wait_period": 3600}}"""),
            campaign("late", """{$primary, "secondary_condition": {"action_name": "Video Played", "wait_period": 0}}""")
        ))
        // A secondary event before its primary counts for nothing. The primary alone does not meet
        // a path that has a secondary condition.
        handler.onEventPerformed(event("Video Played"))
        handler.onEventPerformed(event("Article Viewed"))
        assertTrue(store.triggeredCampaigns.isEmpty())

        // The met primary event is kept in the store: a new sync of the same campaigns keeps it.
        handler.updateCampaignsForEvaluation(listOf(
            campaign("within", """{$primary, "secondary_condition": {"action_name": "Video Played", "wait_period": 3600}}"""),
            campaign("late", """{$primary, "secondary_condition": {"action_name": "Video Played", "wait_period": 0}}""")
        ))
        // 20 ms after the primary event is beyond the wait of 0 of "late" but within the 3600 of
        // "within".
        Thread.sleep(20)
        handler.onEventPerformed(event("Video Played"))
        assertEquals(setOf("within"), store.triggeredCampaigns.keys)

        // Met once, the path starts again.
        store.triggeredCampaigns.clear()
        // Without a new primary event, this secondary one meets nothing.
        handler.onEventPerformed(event("Video Played"))
        assertTrue(store.triggeredCampaigns.isEmpty())
    }
}
