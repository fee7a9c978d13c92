/*
 * Shows one category page, either home or a section, as a list of components fetched in pages, and
 * reports how long and how far it was viewed. onCreate reads the title and url from the arguments,
 * and onCreateView builds the binding, the activity-scoped view models and the ComponentAdapter,
 * then starts the first fetch, the one-second view timer and the page ads. The timer fills
 * pingCount in SharedViewModel and the scroll listener fills pingDuration. The back-stack listener
 * and onPause read both values to send home or channel pings. Click callbacks from the adapter are
 * forwarded to SharedViewModel dispatch methods.
 */
package com.renvofen.mmtv.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventChannelPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventHomePing
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.viewmodel.DataViewModel

import dagger.hilt.android.AndroidEntryPoint

import app.ads.AdManager
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.AdEventType
import app.analytics.events.ApiConfig
import app.analytics.events.UrlUtils
import app.analytics2.LensEventTracker
import app.fragment.collectors.DataInjectableFragment
import app.fragment.collectors.LoadContentJob
import app.fragment.collectors.WebPageFragment
import app.home.adapters.BannerAdapter
import app.home.adapters.CategoryHeaderAdapter
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.home.adapters.HomeContentAdapter2
import app.home.adapters.ListCardAdapter
import app.home.adapters.StoryAdapter
import app.home.adapters.SubMenuAdapter
import app.home.adapters.SubMenuAdapter3
import app.home.adapters.ThumbnailAdapter
import app.home.holder.CarouselAdapter
import app.home.holder.ContentListAdapter
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel
import app.ui.base.NetworkAwareFragment
import home.holder.ContentSelectListener
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import cookies.SessionCookies
import dispatcher.DispatcherProvider
import logging.Logger2
import navigation.Navigation
import network.NetworkManager
import ui.binding.FragmentDataBinding
import utils.CookieUtils
import view.ViewFinder

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements every listener interface the component rows use, so one ComponentAdapter can route
 * card, story, banner, carousel and submenu clicks back here; it also takes the retry click, swipe
 * refresh and scroll events.
 */
@AndroidEntryPoint
class DataFragment : DataInjectableFragment(),
    ContentCardAdapter.ContentClickListener,
    StoryAdapter.StoryListener,
    CategoryHeaderAdapter.CardListener,
    ComponentAdapter.ComponentActionListener,
    SubMenuAdapter3.SubMenuListener,
    CarouselAdapter.CarouselListener,
    BannerAdapter.BannerClickListener,
    SubMenuAdapter.SubMenuClickListener,
    ListCardAdapter.ListClickListener,
    HomeContentAdapter2.ContentClickListener,
    ThumbnailAdapter.ThumbnailListener,
    ContentListAdapter.ContentListener,
    ContentAdapter2.ContentListener,
    ContentSelectListener,
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    NestedScrollView.OnScrollChangeListener {

    /**
     * Path taken from the "url" argument; it is appended to the home API link in fetchHomeContent
     * and turned into the page URL for channel pings.
     */
    private var url: String? = null
    /**
     * The ping checks compare this with "Home" exactly, while ad loading and screen logging
     * lowercase it first.
     */
    private var categoryTitle: String? = null
    /**
     * Created in onCreateView and set to null in onDestroyView after its holders are cleared.
     */
    var contentAdapter: ComponentAdapter? = null
    /**
     * Exists only between onCreateView and onDestroyView, and every use goes through ?. so
     * callbacks after the view is gone do nothing.
     */
    var binding: FragmentDataBinding? = null
    /**
     * Activity-scoped, so other fragments of the same activity see the same instance, including
     * pingCount, pingDuration, selectedTab and screenName, which the pings read.
     */
    var pageViewModel: SharedViewModel? = null
    private var toolbarViewModel: BottomNavSharedViewModel? = null
    /**
     * Fragment-scoped view model that performs the content request.
     */
    val viewModelLazy: DataViewModel by viewModels()
    /**
     * Passed with pageSize to fetchContentData; onRefresh sets it back to 0.
     */
    var pageNumber = 0
    val pageSize = 5
    /**
     * Gates the fetch at the bottom of the scroll in onScrollChange; onRefresh clears it.
     */
    var canLoadMore = false
    /**
     * Bound to the main looper, so the timer and progress runnables run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Simple class name of the fragment last seen on top of the back stack; it stays null until
     * the first back-stack change and is only written on the main dispatcher.
     */
    var currentFragmentName : String? = null

    @Inject
    lateinit var navigation: Navigation

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var lensEventTracker: LensEventTracker


    /**
     * Ticks once a second and reposts itself until cancelViewTimer or onResume removes it, so
     * pingCount counts seconds since the last reset and is sent as engagementTime.
     */
    private val viewTimerRunnable = object : Runnable {
        override fun run() {
            pageViewModel?.let { it.pingCount++ }
            // The equality check logs view_article once per run, on the fourth tick: counts 1, 2
            // and 3 log nothing, 4 logs, and 5 and above log nothing until cancelViewTimer resets
            // the count to 0.
            if (pageViewModel?.pingCount == 4){
                NetworkAwareFragment.logAnalyticsEvent(this@DataFragment,"view_article")
            }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Hides the progress bar and dismisses the loader.
     */
    val hideProgressRunnable = Runnable {
        binding?.progressBar?.visibility = View.GONE
        dismissLoader()
    }

    /**
     * Reads the top fragment in the listener callback, then does the ping work on the IO
     * dispatcher.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        val currentFragment = parentFragmentManager.fragments.lastOrNull()
        lifecycleScope.launch(Dispatchers.IO) {
            recordBackStackFragment(currentFragment)
        }
    }

    /**
     * The back-stack listener lives from attach to detach, not just while the view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * Only the retry button reacts, matched by identity against the current binding's button.
     */
    override fun onClick(view: View?) {
        when (view) {
            binding?.retryButton -> {
                onPageReload()
            }
        }
    }

    /**
     * Reads categoryTitle and url from the arguments; both stay null without arguments, in which
     * case no url is appended to the home link.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            categoryTitle = getString("categoryTitle")
            url = getString("url")
            val isSubMenu = getSerializable("subMenu") is ArrayList<*>
        }
    }

    /**
     * The RecyclerView gets its adapter before fetchHomeContent starts the first request.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        startLoadTimer()
        binding = FragmentDataBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        // Both view models come from the activity's provider, so they are the instances other
        // fragments share.
        pageViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        toolbarViewModel = ViewModelProvider(requireActivity()).get(BottomNavSharedViewModel::class.java)
        pageViewModel?.setContentVisible(true)
        // Vertical scrolling is handled by the surrounding NestedScrollView
        val layoutManager = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // With vertical scrolling off, the NestedScrollView's scroll events are what reach
        // onScrollChange.
        binding?.recyclerView?.layoutManager = layoutManager
        // The adapter starts with an empty list, and the cast requires the host activity to be
        // MainActivity.
        contentAdapter = ComponentAdapter(
            activity as MainActivity,
            ArrayList(), categoryTitle,
            adManagerHelper, true
        ).apply {
            // get() is called while the fragment is still strongly reachable, so every listener
            // field below receives this fragment.
            val listener = WeakReference(this@DataFragment)
            listener.get()?.let { listener ->
                this.cardListener = listener
                this.sectionFragment = listener
                this.browseMoreListener = listener
                this.categoryCardOneListener = listener
                this.firstHeroListener = listener
                this.sectionListener = listener
                this.sliderListener = listener
                this.categoryCardTwoListener = listener
                this.bigStoryListener = listener
                this.breakingNewsListener = listener
                this.heroSlideListener = listener
                this.firstHeroFiftyListener = listener
                this.dataFragment = listener
                this.breakingNewsPageListener = listener
                this.bannerListener = listener
                this.mainListener = listener
            }
        }
        binding?.recyclerView?.adapter = contentAdapter
        // Requests the first page with the current pageNumber and pageSize.
        fetchHomeContent()
        CoroutineScope(dispatcherProvider.main()).launch {
            LoadContentJob()
        }
        binding?.nestedScrollView?.setOnScrollChangeListener(WeakReference(this).get())
        val listenerReference = WeakReference(this)
        binding?.retryButton?.setOnClickListener(listenerReference.get())
        binding?.swipeRefreshLayout?.setOnRefreshListener(listenerReference.get())
        observeLiveData(networkManager)
        pageViewModel?.currentFragment?.loadHomeAd()//Here we need to call only the home ad initial
        // Method to load the page response time ping
        handler.postDelayed(viewTimerRunnable, 1000)
        // Passes the same AdManager to whatever fragment the shared view model holds as current.
        pageViewModel?.currentFragment?.attachAdManager(adManagerHelper)
        activity?.let {
            // A title that lowercases to "home" loads the "homepage"/"home" ads; any other title,
            // for example "Sports", loads "sports" as a "section"; a null title loads no page ads.
            when (categoryTitle?.lowercase()) {
                "home" -> {
                    adManagerHelper.loadPageAds(it, "homepage", "", "home", categoryTitle, toolbarViewModel, false)
                }

                else -> {
                    categoryTitle?.let { title ->
                        adManagerHelper.loadPageAds(
                            it,
                            title.lowercase(),
                            "",
                            "section",
                            categoryTitle,
                            toolbarViewModel,
                            false
                        )
                    }
                }
            }
        }
        return root
    }

    /**
     * Saves session cookies when CookieUtils asks for it, then requests the first apiLinks entry's
     * home link with url appended directly, with no separator added. If there is no entry or no
     * home link, it only logs and no request is made.
     */
    private fun fetchHomeContent() {
        if (CookieUtils.shouldSaveCookies()) {
            CookieUtils.saveCookies(SessionCookies())
        }
        val apiLink = ApiConfig.apiLinks.firstOrNull()?.apiForHome
        if (apiLink != null) {
            viewModelLazy.fetchContentData(
                apiLink + url.orEmpty(),
                pageNumber,
                pageSize
            )
        } else {
            Logger2.debug("DataFragment:API link for home is missing.")
        }
    }

    /**
     * A DataFragment on top only records its name. For any other top fragment, a ping is sent only
     * when the previous top was a DataFragment or unknown, so leaving this page counts once.
     */
    private suspend fun recordBackStackFragment(currentFragment: Fragment?) {
        when (currentFragment) {
            is DataFragment -> {
                withContext(Dispatchers.Main) {
                    currentFragmentName = currentFragment.javaClass.simpleName
                }
            }
            else -> {// Check if the current fragment is or isn't the desired fragment
                // Seconds from the view timer, truncated scroll percent, selected tab (-1 when
                // unset) and footer title ("" when unset).
                val sessionIndex= pageViewModel?.pingCount
                val contentIndex=(pageViewModel?.pingDuration)?.toInt() ?: 0
                val percentage = pageViewModel?.selectedTab ?: -1
                val contentType = pageViewModel?.selectedFooterTitle ?: ""
                // Home ping: title exactly "Home", first tab selected, the new top is not a
                // HomeFragment, page events are not suppressed and the footer is not "Webstory".
                if ((currentFragmentName == "DataFragment" || currentFragmentName == null) && currentFragment !is HomeFragment && categoryTitle == "Home" && percentage == 0 && !ViewFinder.suppressPageEvents && contentType != "Webstory") {//For Home
                    val ping = EventHomePing(sessionIndex, contentIndex)
                    val trackingData = EventPageData(
                        "www.channel-site.example",
                        categoryTitle.orEmpty(),
                        "https://www.channel-site.example/"
                    )
                    lensEventTracker.trackHomePing(
                        AnalyticsKey.HOME_PING.value,
                        AdSection.PING.value, ping, trackingData
                    )
                } else if ((currentFragmentName == "DataFragment" || currentFragmentName == null) && categoryTitle != "Home" && !ViewFinder.suppressPageEvents) { //For Sections
                    var channelPing = EventChannelPing(
                        engagementTime = sessionIndex,
                        scrollDepth = contentIndex,
                        channel = categoryTitle?.let{UrlUtils.slugify(it)} ?: "",

                        )
                    val trackingData = EventPageData(
                        "www.channel-site.example",
                        categoryTitle.orEmpty(),
                        url?.let { UrlUtils.buildArticleUrl(it) }.orEmpty()
                    )
                    trackChannelPing(channelPing, trackingData)
                }else if(currentFragment is ArticlesFragment || currentFragment is WebPageFragment){
                    if(contentType == "Webstory") {
                        var channelPing = EventChannelPing(
                            engagementTime = sessionIndex,
                            scrollDepth = contentIndex,
                            channel = categoryTitle?.let { UrlUtils.slugify(it) } ?: "",

                            )
                        val trackingData = EventPageData(
                            "www.channel-site.example",
                            categoryTitle.orEmpty(),
                            url?.let { UrlUtils.buildArticleUrl(it) }.orEmpty()
                        )
                        trackChannelPing(channelPing, trackingData)
                    }
                }
                // Keeps the old name when the fragment list was empty, so the next change still
                // compares against the last known top.
                withContext(Dispatchers.Main) {
                    currentFragmentName = currentFragment?.javaClass?.simpleName ?: currentFragmentName
                }
            }
        }
    }

    /**
     * Shared by the back-stack and onPause paths, always with the channel-ping key and the ping
     * section.
     */
    private fun trackChannelPing(
        channelPing: EventChannelPing,
        trackingData: EventPageData
    ) = lensEventTracker.trackChannelPing(
        AnalyticsKey.CHANNEL_PING.value,
        AdSection.PING.value, channelPing, trackingData
    )

    /**
     * Sends each component click to the tracker as a clicked-component event in the generic
     * section.
     */
    override fun onItemClicked(
        channelInteraction: EventClickedComponentItem,
        trackingData: EventPageData
    ) {
        lensEventTracker.trackClickedComponent(
            eventName = AdEventType.CLICKED_COMPONENT_ITEM.value,
            type = AdSection.GENERIC.value,
            channelInteraction,
            trackingData
        )
    }

    /**
     * The cast to MainActivity again assumes that host activity.
     */
    override fun onDestroy() {
        // Clear Glide memory cache
        Glide.get(activity as MainActivity).clearMemory()
        super.onDestroy()
    }

    /**
     * cancelViewTimer runs before pageViewModel is cleared, because it resets pingCount through
     * it. After that, the listeners and references are dropped so late callbacks find null and do
     * nothing, and the Glide memory cache and ads are released.
     */
    override fun onDestroyView() {
        cancelViewTimer()
        dismissLoader()
        handler.postDelayed(hideProgressRunnable, 800)
        handler.removeCallbacks(hideProgressRunnable)
        binding?.nestedScrollView?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        binding?.swipeRefreshLayout?.setOnRefreshListener(null)
        contentAdapter?.clearHolders()
        contentAdapter = null
        binding = null
        pageViewModel = null
        toolbarViewModel = null
        bottomSheet = null
        networkDialog?.viewModel = null
        networkDialog = null
        // Clear Glide memory cache
        Glide.get(activity as MainActivity).clearMemory()
        adManagerHelper.releaseAds()
        super.onDestroyView()
    }

    /**
     * Removes the listener added in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    /**
     * Sends a channel ping for sections only, and never for "Home". It skips the ping when an
     * article or web page is on top, when the last recorded top was DailyProgramListingFragment,
     * or when the shared screen is search or live TV. It then resets the timer so the next visit
     * counts from zero.
     */
    override fun onPause() {
        super.onPause()
        // Top of the back stack, to skip the ping for screens opened over this one
        val currentFragment = parentFragmentManager.fragments.lastOrNull()
        if (categoryTitle != "Home" &&
            currentFragment !is ArticlesFragment
            && currentFragment !is WebPageFragment
            && currentFragmentName != "DailyProgramListingFragment"
            && pageViewModel?.screenName != "SearchFragment"
            && pageViewModel?.screenName != "LiveTVFragment"
        ) {
            // Unlike the back-stack path, nulls pass through here, so a null title gives a null
            // channel.
            var channelPing = EventChannelPing(
                engagementTime = pageViewModel?.pingCount,
                scrollDepth = pageViewModel?.pingDuration?.toInt(),
                channel = categoryTitle?.let{ UrlUtils.slugify(it) },
            )

            val trackingData = EventPageData(
                "www.channel-site.example",
                categoryTitle,
                url?.let{UrlUtils.buildArticleUrl(it) }
            )
            trackChannelPing(channelPing, trackingData)
        }
        cancelViewTimer()
    }

    /**
     * Removing before posting keeps a single timer chain running, so resuming twice does not count
     * each second twice.
     */
    override fun onResume() {
        super.onResume()
        handler.removeCallbacks(viewTimerRunnable)
        handler.postDelayed(viewTimerRunnable, 1000)
        activity?.apply {
            // Logs "Home" for any casing of home, and otherwise the title as given.
            when (categoryTitle?.lowercase()) {
                "home" -> {
                    NetworkAwareFragment.logScreenView("Home")
                }

                else -> {
                    categoryTitle?.let { NetworkAwareFragment.logScreenView(it) }
                }
            }
        }
    }

    /**
     * Resets paging to the first page and turns off load-more before reloading.
     */
    override fun onRefresh() {
        binding?.swipeRefreshLayout?.isRefreshing = true
        pageNumber = 0
        canLoadMore = false
        onPageReload()
    }

    /**
     * While the footer is enabled, scrolling down hides the bottom navigation and scrolling up
     * shows it; no vertical change leaves it as is.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (toolbarViewModel?.isFooterEnabled?.value == true) {
            val diffY = scrollY - oldScrollY
            when {
                diffY > 0 ->
                    toolbarViewModel?.setBottomNavShown(false)
                diffY < 0 ->
                    toolbarViewModel?.setBottomNavShown(true)
            }
        }
        binding?.let {
            val view = it.nestedScrollView.getChildAt(it.nestedScrollView.childCount - 1)
            // Scroll depth is scrollY over the height of the scroll view's last child: for example
            // scrollY 1500 with a child 6000 tall gives 25.
            val scrollPercent: Float = (scrollY.toFloat() / view.height.toFloat()) * 100
            pageViewModel?.pingDuration = scrollPercent.toLong()
        }
        // Loads more only when allowed, at the bottom of the scroll, and while no progress bar
        // shows, so a visible progress bar blocks a second request.
        if (canLoadMore && binding?.nestedScrollView?.canScrollVertically(1) == false && binding?.progressBar?.isVisible == false) {
            fetchHomeContent()
        }
    }

    /**
     * Opens details at the clicked position with the story flag false; onSeeAllClicked passes
     * true.
     */
    override fun onSectionClicked(position: Int, titleStoryList: ArrayList<Contents>) {
        Logger2.debug("DataFragment:: onCardItemClicked $titleStoryList")
        pageViewModel?.dispatchDetails(titleStoryList, position, false)
    }

    override fun onSeeAllClicked(position: Int, titleStoryList: ArrayList<Contents>) {
        Logger2.debug("DataFragment:: onCardItemClicked $titleStoryList isFromStory :: true")
        pageViewModel?.dispatchDetails(titleStoryList, position, true)
    }

    /** A web story card: opens the stories at it, as the stories row does. */
    override fun onMoreClicked(position: Int, items: ArrayList<*>) =
        onSeeAllClicked(position, ArrayList(items.filterIsInstance<Contents>()))

    /**
     * Forwards the tapped title to the shared view model.
     */
    override fun onTitleClicked(titleContents: Title) {
        Logger2.debug("DailyProgramListingFragment:: onCardItemClicked $titleContents")
        pageViewModel?.dispatchTitle(titleContents)
    }

    /**
     * The clicked string is dispatched as a URL.
     */
    override fun onCategoryClicked(titleContents: String) {
        pageViewModel?.dispatchUrl(titleContents)
    }

    /**
     * Forwards the component configs unchanged.
     */
    override fun onConfigClicked(componentConfigs: ComponentConfigs) {
        Logger2.debug("DailyProgramListingFragment:: onCardItemClicked $componentConfigs")
        pageViewModel?.dispatchConfigs(componentConfigs)
    }

    /**
     * Copies the menu's title, url and target into a Title; the parameter is non-null, so a Title
     * is always built.
     */
    override fun onSubMenuClicked(contents: ConfigMenu) {
        val title = contents?.let {
            contents.let {
                Title(title = it.title, url = it.url, target = contents.target)
            }
        }
        pageViewModel?.dispatchTitle(title)
    }

    /**
     * Passes the menu under "INDEPTH_KEY" and hides this content before the sub-listing is added
     * to the back stack, which also fires backStackListener and may send a ping.
     */
    override fun onSubMenuSelected(contents: ConfigMenu) {
        val bundle = Bundle()
        bundle.putSerializable("INDEPTH_KEY", contents)
        pageViewModel?.setContentVisible(false)
        activity?.supportFragmentManager?.let {
            navigation.navigate(
                fragmentManager = it,
                fragment = IndepthSubListingFragment(),
                bundle = bundle,
                addToBackStack = true,
                containerId = R.id.content_wrapper
            )
            // The sub-listing is flagged as open only when a fragment manager was available to
            // show it; home then shows its content area over the tab pages.
            pageViewModel?.setHomeVisible(false)
            pageViewModel?.currentFragment?.setContentVisible(true)
        }
    }

    /**
     * Used by retry and swipe refresh: it refreshes the network state and fetches only when
     * isConnected is true; otherwise it shows the no-network error.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if (networkManager.isConnected.value == true) {
            fetchHomeContent()
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Stops the ticks and resets pingCount, so the next run starts at zero and view_article can
     * fire again on its fourth tick.
     */
    private fun cancelViewTimer() {
        try {
            handler.removeCallbacks(viewTimerRunnable)
            pageViewModel?.pingCount = 0
        }catch (e:Exception){
            Logger2.debug("error: $e")
        }
    }
}
