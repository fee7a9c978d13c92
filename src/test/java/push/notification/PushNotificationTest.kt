/*
 * Feeds a RemoteMessage shaped like the engagement SDK's payload into the messaging service the
 * manifest registers, then inspects posted notifications through Robolectric's NotificationManager
 * shadow. The first test follows the notification's click intent into PushTracker and waits for
 * the click in the SDK's DATAPOINTS table. It then starts MainActivity with the intent PushTracker
 * started and checks the article loads. The second test checks that a message without its campaign
 * id, and a repeat of a shown campaign, post nothing. Each test starts the server and the app
 * first; the server is stopped after each.
 */
package push.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.analytics.events.ApiConfig
import app.fragment.collectors.ArticleDetailsFragment
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.moengage.core.MoEngage
import com.moengage.pushbase.activities.PushTracker
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import core.SdkInstanceRegistry
import dbmodel.DatabaseQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The engagement SDK's push through the app as it starts: a message as the SDK's server sends it,
 * given to the SDK's push service that the manifest declares, shows its notification, whose click
 * opens the app at the message's article; a message the checks refuse shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * A getter, so each read reflects the notifications posted right now, including after
     * cancelAll.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun clearLinks() {
        ApiConfig.apiLinks = ArrayList()
    }

    @After
    fun stopServer() = AppDriver.stopServer()

    /** The events the SDK instance has stored. */
    private fun storedEvents(): String {
        // Reads the details column of every DATAPOINTS row and joins them with newlines; the !!
        // fails the test if query returns null.
        val sdkInstance = SdkInstanceRegistry.getInstance(MoEngage.APP_ID)!!
        val database = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.databaseManager
        // The sequence ends at the first moveToNext that returns false, and use closes the cursor
        // afterwards.
        return database.query("DATAPOINTS", DatabaseQuery(arrayOf("details"), null))!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.joinToString("\n")
        }
    }

    private val articlePath = "/news/kerala/2024/05/30/monsoon-reaches-coast-early"

    /** A message of a campaign: title, text, an article's image and a link to that article. */
    private fun message(stub: StubServer, vararg without: String): RemoteMessage {
        val data = mapOf(
            "push_from" to "moe",
            "moe_app_id" to MoEngage.APP_ID,
            "gcm_campaign_id" to "monsoon-alert",
            "gcm_title" to "Monsoon reaches the coast",
            "gcm_text" to "Two days early, says the weather office",
            "gcm_image_url" to stub.baseUrl() + "/content/dam/mm/images/a1001.png",
            "gcm_deep_link" to stub.baseUrl() + articlePath + ".html",
        )
        // Removing keys lets a test send the same payload without a field, e.g. message(stub,
        // "gcm_campaign_id") drops only the campaign id.
        return RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data - without.toSet()).build()
    }

    /** The service the manifest names for the push service's messages. */
    @Suppress("UNCHECKED_CAST")
    private fun pushService(): FirebaseMessagingService {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        // single() fails unless exactly one service answers MESSAGING_EVENT, so the test uses
        // whichever class the manifest registers.
        val name = context.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        // create() runs the service's onCreate before onMessageReceived is called.
        return Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
    }

    @Test
    fun aMessageShowsItsNotificationAndItsClickOpensTheAppAtItsArticle() {
        val stub = AppDriver.startServer()
        AppDriver.startApp()

        pushService().onMessageReceived(message(stub))

        val notification = notifications.single()
        assertEquals("moe_default_channel", notification.channelId)
        assertEquals("Monsoon reaches the coast", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Two days early, says the weather office",
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The article's image, as the server serves it (320 x 180).
        val picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!
        assertEquals(320, picture.width)

        // savedIntent is the intent wrapped by the notification's PendingIntent, so the click can
        // be replayed without a real tap.
        val click = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PushTracker::class.java.name, click.component!!.className)
        // setup() runs the tracker through create, start and resume; it finishes itself and the
        // notification is removed.
        val tracker = Robolectric.buildActivity(PushTracker::class.java, click).setup().get()
        assertTrue(tracker.isFinishing)
        assertTrue(notifications.isEmpty())
        // The click event is stored off the test thread, so the test waits for it before checking.
        awaitMain("the click in the SDK's store") { storedEvents().contains("MOE_NOTIFICATION_CLICKED") }
        // Exactly one stored click line must exist, and it must carry the message's campaign id.
        assertTrue(storedEvents().lines().single { it.contains("MOE_NOTIFICATION_CLICKED") }.contains("monsoon-alert"))

        val opened = shadowOf(tracker).nextStartedActivity
        // The intent PushTracker started is resolved through the manifest, as a real start would
        // be.
        val target = context.packageManager.resolveActivity(opened, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        val activity = AppDriver.startApp(opened.setClassName(context, target.name))
        var details: ArticleDetailsFragment? = null
        awaitMain("the message's article") {
            details = activity.supportFragmentManager.fragments.filterIsInstance<ArticlesFragment>()
                .lastOrNull { it.view != null }?.childFragmentManager?.fragments
                ?.filterIsInstance<ArticleDetailsFragment>()?.firstOrNull { it.view != null }
            details?.let { shadowOf(it.binding.articleWebView as WebView).lastLoadedUrl } != null
        }
        // Same article-feed URL form as a deep link: ".html" becomes ".articlefeed.html" under
        // /content/mm/mnews.
        assertEquals(stub.baseUrl() + "/content/mm/mnews" + articlePath + ".articlefeed.html",
            shadowOf(details!!.binding.articleWebView as WebView).lastLoadedUrl)
    }

    @Test
    fun aMessageWithoutItsCampaignIdOrOfACampaignAlreadyShownShowsNothing() {
        val stub = AppDriver.startServer()
        AppDriver.startApp()
        val service = pushService()

        // Without gcm_campaign_id the message is refused and no notification is posted.
        service.onMessageReceived(message(stub, "gcm_campaign_id"))
        assertTrue(notifications.isEmpty())

        service.onMessageReceived(message(stub))
        assertEquals(1, notifications.size)
        // Clearing the shown notification makes the next check see only new posts: a second
        // message of the same campaign posts nothing.
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        service.onMessageReceived(message(stub))
        assertTrue(notifications.isEmpty())
    }
}
