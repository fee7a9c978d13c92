package inapp.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.events.ApiConfig
import app.inapp2.InAppCampaignTest
import app.inapp2.InAppInstanceProvider
import com.moengage.core.MoEngage
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import core.SdkInstanceRegistry
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import utils.DateUtils

/**
 * The app open clears the stored HTML campaigns' downloaded HTML assets through the in-app file
 * manager, at most once in 15 minutes; other files of the campaign and other campaigns' stay.
 */
@RunWith(RobolectricTestRunner::class)
class InAppAssetsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun clearProviders() = InAppCampaignTest().clearProviders()

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun appOpenClearsTheHtmlAssetsOfStoredHtmlCampaignsAtMostOnceIn15Minutes() {
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()
        AppDriver.startApp()
        val sdk = SdkInstanceRegistry.getInstance(MoEngage.APP_ID)!!
        // Files are saved only once the meta sync is done. By then the first open has cleared an
        // empty store, so that clearing cannot take these files.
        awaitMain("the in-app meta sync") { InAppInstanceProvider.getEvaluator(sdk).isMetaSyncCompleted }
        val files = InAppFileManager(context, sdk).fileStorage
        files.saveStream("home-welcome/html", "index.html", "<p>Welcome</p>".byteInputStream())
        files.saveStream("home-welcome", "logo", "image".byteInputStream())
        // This folder holds HTML too, but it belongs to a campaign that is not stored, so the test
        // expects it to stay.
        files.saveStream("no-longer-stored/html", "index.html", "<p>Old</p>".byteInputStream())

        // The first open cleared the (then empty) store; a reopen within 15 minutes clears nothing.
        reopen()
        assertTrue(files.exists("home-welcome/html", "index.html"))

        // 16 minutes after the last clearing, a reopen clears the stored HTML campaign's HTML folder.
        InAppInstanceProvider.getModule(sdk, context).repository.storeHtmlAssetsDeleteTime(DateUtils.getCurrentTime() - 16 * 60_000)
        // The last clearing is set 16 * 60_000 = 960,000 ms back, one minute past the 15-minute
        // limit, so this open clears.
        reopen()
        assertFalse(files.exists("home-welcome/html", "index.html"))
        assertTrue(files.exists("home-welcome", "logo"))
        assertTrue(files.exists("no-longer-stored/html", "index.html"))
    }

    /** The app goes to the background and comes back: its one activity stops and starts again. */
    private fun reopen() {
        // Stop, then restart and resume, in lifecycle order: the app goes to the background and
        // comes back as a new open.
        AppDriver.launcher!!.pause().stop()
        AppDriver.launcher!!.restart().resume()
        AppDriver.idle(200)
    }
}
