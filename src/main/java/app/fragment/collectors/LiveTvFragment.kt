/*
 * Hosts a live TV screen: onCreateView builds the view binding, a video player for the URL passed
 * in the arguments, a list of home components, the latest-news request and the banner and anchor
 * ads. Taps on list items come back into this fragment through the listener interfaces it
 * implements, and most of them are forwarded to the activity-scoped SharedViewModel, with the
 * player paused first where the tap leads away. The player's play flag is kept in an
 * activity-scoped NullableStateHolder so that onResume can restore it. onStop only mutes the
 * player, and onDestroyView releases it along with the list holders and the ads. onCreate must run
 * before onCreateView, because the shared view models and the pending activity it sets are read
 * there.
 */
package app.fragment.collectors

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.AppCompatTextView
import android.widget.FrameLayout
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.LiveTvLayoutManagerHome
import com.renvofen.mmtv.presentation.viewmodel.LiveTvViewModel
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.home.adapters.ContentListAdapter
import app.home.adapters.HomeContentAdapter
import app.home.adapters.HomeContentAdapter2
import app.home.adapters.ListCardAdapter
import app.home.adapters.SubMenuAdapter
import app.home.adapters.SubMenuAdapter3
import app.home.adapters.ThumbnailAdapter
import app.home.adapters.TitledListAdapter
import app.home.holder.CarouselAdapter
import home.holder.ContentSelectListener
import app.ads.AdManager
import app.analytics2.EventTracker
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.ApiConfig
import app.home.state.BottomNavSharedViewModel
import app.home.state.NullableStateHolder
import app.home.state.SharedViewModel
import network.NetworkManager
import dispatcher.DispatcherProvider
import logger.Logger
import app.click.ActionClickListener
import app.click.MarketClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.binding.LiveTvBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LiveTvFragment : AbstractInjectableFragmentF(), TitledListAdapter.ContentActionListener,
    ThumbnailAdapter.ThumbnailListener, ContentAdapter2.ContentListener,
    ContentCardAdapter.ContentClickListener, ContentSelectListener,
    CarouselAdapter.CarouselListener, app.home.holder.ContentListAdapter.ContentListener,
    ContentListAdapter.ContentClickListener, HomeContentAdapter.ContentClickListener,
    ListCardAdapter.ListClickListener, HomeContentAdapter2.ContentClickListener,
    SubMenuAdapter.SubMenuClickListener,
    ComponentAdapter.ComponentActionListener, SubMenuAdapter3.SubMenuListener {

    /**
     * Read from the LIVE_TV_URL argument in onCreate. When it is null, no media is set on the
     * player and neither banner ad is requested.
     */
    var liveTvUrl: String? = null
    /**
     * Built in every onCreateView and released in onDestroyView. onResume and onStop check
     * isInitialized before they change the volume.
     */
    lateinit var player: ExoPlayer
    /**
     * The player view's play/pause control, looked up after inflation. The null-safe calls make
     * icon updates do nothing if the layout has no such control.
     */
    var playPauseButton: AppCompatImageView? = null
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Obtained with the activity stored in NullableStateHolder.pendingFragment as its owner, so
     * its play flag outlives this fragment's view.
     */
    lateinit var sharedLiveTVViewModel: NullableStateHolder
    lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel

    @Inject
    lateinit var networkManager: NetworkManager
    @Inject
    lateinit var dispatcherProvider: DispatcherProvider
    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject lateinit var lensEventTracker: EventTracker

    val viewModel: LiveTvViewModel by viewModels()
    lateinit var binding: LiveTvBinding
    /**
     * Created with an empty config list, and this fragment is registered as every one of its
     * listeners.
     */
    lateinit var adapterHome: app.home.adapters.ComponentAdapter

    /**
     * Refreshes the network state first, then requests the latest news from the first configured
     * API link only when connected. If there is no link, or the link has no URL, nothing is
     * fetched and no error is shown.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if (networkManager.isConnected.value == true) {
            ApiConfig.apiLinks.firstOrNull()?.apiForLatestNews?.let {
                    url -> viewModel.fetchTopNewsData(url)
            }
        } else {
            showNoNetworkError()
        }
    }

    companion object {
        /**
         * Each word of the subheading takes the color at its own index, so the subheading may hold
         * at most as many words as this list has entries.
         */
        val HEX_COLOR_CODES = listOf("#FFFFFF", "#FF0000")
    }

    /**
     * A null value leaves the current icon untouched; only an explicit true or false swaps the
     * drawable.
     */
    fun updatePlayIcon(isPlaying: Boolean?) {
        if (isPlaying == true) {
            playPauseButton?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_play_small,
                    null
                )
            )
        } else if (isPlaying == false) {
            playPauseButton?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_pause_small,
                    null
                )
            )
        }
    }

    /**
     * Pauses playback and sets the icon together. It is used by the taps that navigate away from
     * the player.
     */
    fun pausePlayer() {
        player.pause()
        updatePlayIcon(false)
    }

    /**
     * Only reports the tapped component to the event tracker as a clicked-component item in the
     * generic section; no navigation happens here.
     */
    override fun onItemClicked(item: EventClickedComponentItem, data: EventPageData) {
            lensEventTracker.trackClickedComponent(
                event = AdEventType.CLICKED_COMPONENT_ITEM.value,
                type = AdSection.GENERIC.value,
                eventDataClicked = item,
                pageData = data
            )
    }

    /**
     * Pauses playback, shows progress and asks the shared view model to open the details at
     * position. It also switches the live placeholder icon to the top-news one, and onResume sets
     * it back.
     */
    override fun onSectionClicked(
        position: Int,
        contents: ArrayList<Contents>
    ) {
        Logger.log("LiveTV Fragment:: onCardItemClicked $contents")
        pausePlayer()
        sharedViewModel.setProgressVisible(true)
        sharedViewModel.dispatchDetails(contents, position, false)
        sharedViewModel.placeholderIconLive.value = R.drawable.ic_top_news
    }

    override fun onConfigClicked(configs: ComponentConfigs) {
        Logger.log("LiveTV Fragment:: onHeadingClicked $configs")
        sharedViewModel.dispatchConfigs(configs)
    }

    /**
     * Wraps the menu entry's title, url and target in a Title and dispatches it like
     * onTitleClicked, but without pausing the player.
     */
    override fun onSubMenuClicked(content: ConfigMenu) {
        val title = Title(content.title,content.url,content.target)
        sharedViewModel.dispatchTitle(title)
    }

    override fun onTitleClicked(title: Title) {
        Logger.log("LiveTV Fragment:: onTitleClicked $title")
        pausePlayer()
        sharedViewModel.dispatchTitle(title)
    }

    override fun onCategoryClicked(url: String) {
        sharedViewModel.dispatchUrl(url)
    }

    /**
     * Runs before onCreateView and prepares the state it reads: the stream URL, the
     * activity-scoped view models and the pending activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            liveTvUrl = it.getString("LIVE_TV_URL")
        }
        // The activity stored here becomes the owner for the NullableStateHolder lookup in
        // onCreateView.
        NullableStateHolder.pendingFragment = requireActivity()
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        bottomNavSharedViewModel = ViewModelProvider(requireActivity())[BottomNavSharedViewModel::class.java]
        sharedViewModel.setProgressVisible(false)
        sharedViewModel.placeholderIconLive.value = R.drawable.ic_live_tv
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cleared again in onDestroyView, so the screen stays awake only while this view exists.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        startLoadTimer()

        val view = inflater.inflate(R.layout.livetv_binding, container, false)
        // Every child view of the layout is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(id))
            )
        val adViewBannerLeft = requireChild<FrameLayout>(R.id.adViewBannerLeft)
        val adViewBannerRight = requireChild<FrameLayout>(R.id.adViewBannerRight)
        // Looked up only so that a layout without it fails early; it is not kept in the binding.
        requireChild<NestedScrollView>(R.id.nestedScrollView)
        val playerView = requireChild<PlayerView>(R.id.playerView)
        val recyclerView = requireChild<RecyclerView>(R.id.recyclerView)
        val textViewHeading = requireChild<AppCompatTextView>(R.id.textViewHeading)
        // The cast requires the inflated layout's root to be a ConstraintLayout.
        binding = LiveTvBinding(
            view as ConstraintLayout,
            adViewBannerLeft,
            adViewBannerRight,
            playerView,
            recyclerView,
            textViewHeading
        )

        // onResume reads this holder, so pendingFragment has to be set by then, which onCreate
        // does.
        NullableStateHolder.pendingFragment?.let {
            sharedLiveTVViewModel =
                ViewModelProvider(it)[NullableStateHolder::class.java]
        }

        val layoutManagerHome =
            LiveTvLayoutManagerHome(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManagerHome
        // The cast means this fragment must be hosted by MainActivity. The adapter starts with no
        // component configs.
        adapterHome = app.home.adapters.ComponentAdapter(
            activity as MainActivity,
            ArrayList<ComponentConfigs>(), "", adManagerHelper, false
        )
        adapterHome.sectionListener = this
        adapterHome.firstHeroListener = this
        adapterHome.bannerListener = this
        adapterHome.mainListener = this
        adapterHome.categoryCardOneListener = this
        adapterHome.heroSlideListener = this
        adapterHome.sliderListener = this
        adapterHome.cardListener = this
        adapterHome.categoryCardTwoListener = this
        adapterHome.breakingNewsPageListener = this
        adapterHome.breakingNewsListener = this
        adapterHome.bigStoryListener = this
        adapterHome.browseMoreListener = this
        adapterHome.firstHeroFiftyListener = this
        binding.recyclerView.adapter = adapterHome
        // For a two-word subheading "A B", the loop builds " <font color='#FFFFFF'>A</font> <font
        // color='#FF0000'>B</font>": each word is wrapped in the color at its index and preceded
        // by a space.
        val liveTvString: Array<String> =
            getString(R.string.livetv_subheading).split(" ").toTypedArray()
        var finalString = ""
        for ((index, string) in liveTvString.withIndex()) {
            finalString += " <font color='${HEX_COLOR_CODES[index]}'>$string</font>"
        }
        binding.textViewHeading.text = Html.fromHtml(finalString)

        // The player is built even without a URL, so onDestroyView can always release it. It is
        // attached to the view and prepared only when a URL exists.
        player = ExoPlayer.Builder(requireActivity()).build()
        liveTvUrl?.let {
            binding.playerView.player = player
            binding.playerView.keepScreenOn = true
            val mediaItem: MediaItem = MediaItem.Builder()
                .setMediaId("")
                .setUri(Uri.parse(it))
                .build()
            player.setMediaItem(mediaItem)
            player.prepare()
            // Starts playback as soon as the player has buffered enough, with no tap needed.
            player.playWhenReady = true
            player.addListener(LiveTVPlayerListener(this))
        }
        // Because of the !!, a player layout without the fullscreen icon fails here.
        binding.playerView.findViewById<AppCompatImageView>(R.id.native_exo_fullscreen_icon)!!
            .setOnClickListener(MarketClickListener(this, 6))
        playPauseButton = binding.playerView.findViewById(R.id.exo_play_pause)
        playPauseButton?.setOnClickListener(ActionClickListener(this, 10))

        viewLifecycleOwner.lifecycleScope
            .launch(dispatcherProvider.main()) {
                LiveTVPlayPauseLoader(this@LiveTvFragment).load()
            }

        // Requests the latest-news data from the first configured API link. With no link, or no
        // URL on it, nothing is fetched.
        ApiConfig.apiLinks.firstOrNull()?.apiForLatestNews?.let { viewModel.fetchTopNewsData(it) }

        viewLifecycleOwner.lifecycleScope
            .launch(dispatcherProvider.main()) {
        LoadContentJob()
        }

        observeLiveData(networkManager)

        // AD LOADER
        liveTvUrl?.let {
            // Both banners use the stream URL as pagePath, so they are requested only when a URL
            // was given. The left container gets the top LB1 unit and the right container gets the
            // bottom MPU1 unit.
            adManagerHelper.loadBannerWithDefaults(
                activity = requireActivity(),
                container = binding.adViewBannerLeft,
                pageId = "lb1/live-tv",
                pageType = "livetv",
                section = "",
                sectionId = "",
                position = "top",
                adLabel = "Banner Ad",
                unitName = "LB1",
                pagePath = it,
                heading = "LIVE TV"
            )
        }
        liveTvUrl?.let {
            adManagerHelper.loadBannerWithDefaults(
                activity = requireActivity(),
                container = binding.adViewBannerRight,
                pageId = "mpu1/live-tv",
                pageType = "livetv",
                section = "",
                sectionId = "",
                position = "bottom",
                adLabel = "Banner Ad",
                unitName = "MPU1",
                pagePath = it,
                heading = "LIVE TV"
            )
        }
        sharedViewModel.currentFragment?.let { it.attachAdManager(adManagerHelper) }
        // Unlike the banners, the anchor ad is loaded whether or not there is a stream URL, as
        // long as the fragment has an activity.
        activity?.let { adManagerHelper.loadAnchorAd(it,"live-tv","","livetv","livetv",bottomNavSharedViewModel,false) }


        return binding.root
    }

    /**
     * The player is detached from the view before it is released. The list holders and the ads are
     * torn down before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Logger.tag("LiveTVFragment")
        Logger.log("Fragment :: releasePlayer ")
        binding.playerView.player = null
        player.release()
        adapterHome.clearHolders()
        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    override fun onSubMenuSelected(content: ConfigMenu) {
    }

    override fun onResume() {
        // The stored flag decides playback: true resumes it, false pauses it, and null leaves the
        // player and its icon as they are.
        val isPlaying = sharedLiveTVViewModel.primaryFlowRef.value
        Logger.tag("LiveTVFragment")
        Logger.log("Fragment :: isVideoPlaying $isPlaying")
        if (::player.isInitialized) {
            // Undoes the muting done in onStop.
            player.volume = 1f
        }
        if (isPlaying == true) {
            player.play()
        } else if (isPlaying == false){
            player.pause()
        }
        updatePlayIcon(isPlaying)
        sharedViewModel.placeholderIconLive.value = R.drawable.ic_live_tv

        super.onResume()
        // The screen view is logged only while the fragment is attached to an activity.
        if (activity != null) {
            logScreenView("Live TV")
        }
    }

    /**
     * Does not pause the player; it only sets the volume to zero, and onResume restores it. The
     * placeholder icon switches back to the top-news one.
     */
    override fun onStop() {
        if (::player.isInitialized) {
            player.volume = 0f
        }
        sharedViewModel.placeholderIconLive.value = R.drawable.ic_top_news
        super.onStop()
    }
}
