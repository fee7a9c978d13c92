/*
 * Robolectric tests that drive the app through AppDriver. Each starts the server and the app,
 * opens the live screen from the header, and checks the player's media item and buffering state;
 * the second also follows the full-screen intent into FullScreenTVActivity. Both check that the
 * shared play state in primaryFlowRef stops reaching a screen once that screen has gone. @Before
 * empties ApiConfig.apiLinks and @After stops the server, so tests share neither.
 */
package app.fragment.collectors

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.analytics.events.ApiConfig
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.activity.FullScreenTVActivity
import com.renvofen.mmtv.presentation.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Live TV: home's header LIVE opens the live screen, whose player prepares the stand-in's live
 * stream, and its full-screen button opens the full-screen player on the same stream.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {

    @Before
    fun clearLinks() {
        // A fresh list for each test, so API links loaded in an earlier test cannot steer this
        // test's requests.
        ApiConfig.apiLinks = ArrayList()
    }

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun headerLiveOpensTheLiveScreenPreparingTheStreamAndBackReturnsHome() {
        // The expected stream address is built from this server's baseUrl.
        val stub = AppDriver.startServer()
        val activity = AppDriver.startApp()
        val live = openLive(activity)

        assertEquals(stub.baseUrl() + "/live/news24.m3u8", live.liveTvUrl)
        // The player's current item must be that same URL, so the player was prepared with the
        // screen's address.
        assertEquals(live.liveTvUrl, live.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        awaitPreparing(live.player)
        // The latest news below the player, from the first API entry's latest-news link.
        awaitMain("the latest news below the player") { live.adapterHome.itemCount > 0 }

        // Clicking the player's play/pause control must set the shared value to true and turn on
        // playWhenReady.
        live.binding.playerView.findViewById<AppCompatImageView>(R.id.exo_play_pause)!!.performClick()
        assertEquals(true, live.sharedLiveTVViewModel.primaryFlowRef.value)
        assertTrue(live.player.playWhenReady)

        activity.onBackPressed()
        // Polls until no attached live screen is found and the home screen is back.
        awaitMain("home after back") { liveOf(activity) == null && AppDriver.homeOf(activity) != null }

        // The play state is shared with the activity and outlives the live screen: a later change
        // of it no longer reaches the screen that has gone.
        val gone = iconOf(live.playPauseButton!!)
        live.sharedLiveTVViewModel.primaryFlowRef.value = false
        // Runs pending main-thread work, so a collector still attached would have updated the icon
        // before the check.
        AppDriver.idle()
        assertEquals(gone, iconOf(live.playPauseButton!!))
    }

    @Test
    fun fullScreenButtonOpensThePlayerOnTheStreamAndPlayPauseShowsTheState() {
        val stub = AppDriver.startServer()
        val activity = AppDriver.startApp()
        val live = openLive(activity)

        // Robolectric records the started activity instead of launching it, so nextStartedActivity
        // yields the intent.
        live.binding.playerView.findViewById<AppCompatImageView>(R.id.native_exo_fullscreen_icon)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FullScreenTVActivity::class.java.name, intent.component!!.className)
        // The stream URL reaches the full-screen player through the LIVE_TV_URL extra.
        assertEquals(stub.baseUrl() + "/live/news24.m3u8", intent.getStringExtra("LIVE_TV_URL"))

        // The recorded intent is built into a real activity here, and setup takes it through
        // create, start and resume.
        val controller = Robolectric.buildActivity(FullScreenTVActivity::class.java, intent).setup()
        val full = controller.get()
        assertEquals(live.liveTvUrl, full.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        awaitPreparing(full.player)

        // The controls show, as a tap on the picture shows them, and play/pause is tapped: the
        // button's listener shows pause at once and sets the state shared with the live screen;
        // the play-state collector shows pause again after the player's controls have updated.
        full.findViewById<PlayerView>(R.id.player)!!.showController()
        val button = full.playPauseButton!!
        button.performClick()
        assertEquals(R.drawable.ic_pause_small, iconOf(button))
        assertEquals(true, live.sharedLiveTVViewModel.primaryFlowRef.value)
        AppDriver.idle(0)
        assertEquals(R.drawable.ic_pause_small, iconOf(button))

        full.findViewById<AppCompatImageView>(R.id.player_back)!!.performClick()
        // Finishing alone does not destroy the activity in Robolectric, so the controller is then
        // driven through pause, stop and destroy by hand.
        assertTrue(full.isFinishing)
        controller.pause().stop().destroy()
        // After the full screen closes, the live screen must still be the same instance.
        assertEquals(live, liveOf(activity))

        // The shared state changes (the live screen's player pauses) after the full-screen player
        // has closed: the closed player's button no longer follows it.
        val closed = iconOf(button)
        live.sharedLiveTVViewModel.primaryFlowRef.value = false
        AppDriver.idle(0)
        assertEquals(closed, iconOf(button))
    }

    private fun openLive(activity: MainActivity): LiveTvFragment {
        val header = AppDriver.home(activity).binding.header
        // The three header slots are paired with their layouts, because LIVE may sit in any of
        // them.
        val entries = listOf(header.headerMenuText1 to header.headerMenuLayout1,
            header.headerMenuText2 to header.headerMenuLayout2, header.headerMenuText3 to header.headerMenuLayout3)
        // Home's tabs first: the first one selected when they come would close a screen opened before.
        awaitMain("the header menu and the tabs") {
            entries.any { it.first.text.toString() == "LIVE" } && AppDriver.home(activity).binding.header.tabLayout.tabCount > 0
        }
        // Clicks the layout of the slot whose text is LIVE. The wait above has made sure such a
        // slot exists.
        entries.first { it.first.text.toString() == "LIVE" }.second.performClick()
        awaitMain("the live screen") { liveOf(activity) != null }
        return liveOf(activity)!!
    }

    private fun liveOf(activity: MainActivity): LiveTvFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<LiveTvFragment>().lastOrNull { it.view != null }

    /** The stand-in's stream has no programme in it: the player loads the live playlist and buffers. */
    private fun awaitPreparing(player: ExoPlayer) {
        // Polls until the player reports its current item as live.
        awaitMain("the live playlist in the player") { player.isCurrentMediaItemLive }
        // Buffering with no error means the playlist loaded but no media is playing.
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
        assertNull(player.playerError)
    }

    /**
     * Compares icons by the resource id Robolectric's shadow records for the drawable, not by
     * pixels.
     */
    private fun iconOf(view: ImageView): Int = shadowOf(view.drawable).createdFromResId
}
