/*
 * Plays a live stream URL taken from the launching intent full screen with ExoPlayer, keeping play
 * and pause in step with a play state shared through a NullableStateHolder view model. That view
 * model is scoped to the owner held in NullableStateHolder.pendingFragment, so with no such owner
 * the state holder stays null and the stream simply autoplays. Two coroutines on the main
 * dispatcher, both children of uiJob, follow the shared state. onDestroy cancels them before it
 * releases the player.
 */
package com.renvofen.mmtv.presentation.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import base.BaseActivity
import com.renvofen.mmtv.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.PlayerBinding
import dispatcher.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import app.home.state.NullableStateHolder
import app.click.PlayerClickListener
import app.ui.listeners.PlayPauseCollectJob

@AndroidEntryPoint
class FullScreenTVActivity : BaseActivity() {
    companion object{
        const val DEFAULT_VALUE = 0
    }

    private lateinit var binding : PlayerBinding
    lateinit var player : ExoPlayer
    private var liveTvUrl: String ?= null
    var stateHolder: NullableStateHolder ?= null
    private var closeButton : AppCompatImageView?= null
    var playPauseButton : AppCompatImageView?= null
    private val uiJob = Job()

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // The view is inflated, bound and set as content here, so binding.player exists before the
        // player setup below.
        layoutInflater.inflate(R.layout.player, null, false).also { view ->
            binding = PlayerBinding.bind(view)
            setContentView(view)
        }
        NullableStateHolder.pendingFragment?.let {
            stateHolder =
                ViewModelProvider(it).get(NullableStateHolder::class.java)
        }
        // The player is built even when no URL arrives, because onDestroy releases it
        // unconditionally.
        player = ExoPlayer.Builder(this).build()
        liveTvUrl = intent.getStringExtra("LIVE_TV_URL")
        liveTvUrl?.let {
            binding.player.player = player
            player.setMediaItem(MediaItem.fromUri(it))
            player.prepare()
            // Autoplay happens when there is no shared state or its value is null or true. Only an
            // explicit false leaves the stream prepared but paused.
            if (stateHolder?.primaryFlowRef?.value == null || stateHolder?.primaryFlowRef?.value == true) {
                player.playWhenReady = true
            }
        }

        // The !! throws if the player layout has no player_back view.
        binding.player.findViewById<AppCompatImageView>(R.id.player_back)!!.run {
            setImageDrawable(ResourcesCompat.getDrawable(this@FullScreenTVActivity.resources, R.drawable.ic_exo_back_rtl, null))
            setOnClickListener { finish() }
        }
        closeButton = binding.player.findViewById(R.id.player_close)
        closeButton?.setOnClickListener { finish() }
        playPauseButton = binding.player.findViewById(R.id.exo_play_pause)
        playPauseButton?.setOnClickListener(PlayerClickListener(this, 8))
        // Follows the shared play state and plays or pauses the player accordingly
        CoroutineScope(dispatcherProvider.main() + uiJob).launch {
            // With a null holder nothing is collected and this coroutine ends at once. Only true
            // plays; false or null pauses.
            stateHolder?.primaryFlowRef?.collect { isPlaying ->
                if (isPlaying == true) player.play() else player.pause()
            }
        }
        // Shows the shared play state on the play/pause button
        CoroutineScope(dispatcherProvider.main() + uiJob).launch {
            PlayPauseCollectJob(this@FullScreenTVActivity).run()
        }

    }

    override fun onDestroy() {
        Timber.tag("LiveTVFragment")
        Timber.d("FullScreenActivity :: releasePlayer ")
        // Cancelling uiJob first stops both collectors, so neither can call the player after it is
        // released.
        uiJob.cancel()
        // The view is detached before release so it no longer references the released player.
        binding.player.player = null
        player.release()
        super.onDestroy()
    }

    override fun onPause() {
        // onResume restarts playback only when the shared state is explicitly true, so a null
        // state leaves the stream paused after returning.
        binding.player.player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This guard keeps onResume from throwing if the player has not been assigned yet.
        if (::player.isInitialized){
            if (stateHolder?.primaryFlowRef?.value == true) {
                binding.player.player?.play()
            }
        }
    }
}
