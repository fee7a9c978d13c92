/*
 * Shows one section's listing, chosen by a section config that onCreate reads from the arguments,
 * with ads, a top-news list and a tab pager that the view setup wires together. onCreateView picks
 * one of three list adapters from the config's template or subvariant, requests the matching
 * content and top news through the view model, and starts two loaders on the IO dispatcher. Clicks
 * from every adapter come back through the listener interfaces and are forwarded to the
 * activity-scoped shared view model or to the event tracker. A one-second timer task, the scroll
 * percentage and pingCount feed the engagement ping that onPause sends; onResume restarts the
 * timer that onPause cancels. The companion holds helpers for slug extraction, template lookup and
 * error events.
 */
package com.renvofen.mmtv.presentation.fragment

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventChannelPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedChannel
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.DailyprogramViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.home.adapters.BannerAdapter
import app.home.adapters.ContentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.home.adapters.ComponentAdapter
import app.home.adapters.ListCardAdapter
import app.home.adapters.StoryAdapter
import app.home.adapters.SubMenuAdapter
import app.home.adapters.SubMenuAdapter3
import app.home.adapters.ThumbnailAdapter
import app.home.adapters.TitledListAdapter
import app.home.adapters.HomeContentAdapter
import app.home.adapters.HomeContentAdapter2
import app.home.adapters.HomePagerAdapter
import app.home.adapters.ContentListAdapter
import home.holder.ContentSelectListener
import app.home.holder.CarouselAdapter
import app.fragment.collectors.ParentBackStackListener
import app.fragment.collectors.MenuTabConfigurator3
import app.fragment.collectors.ArticleTabSelectionListener
import app.fragment.collectors.ArticleViewTimerTask2
import app.fragment.collectors.DailyProgramContentsLoader
import app.fragment.collectors.DailyProgramTopNewsLoader
import app.fragment.collectors.AbstractInjectableFragmentD
import app.analytics2.EventTracker
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.ApiConfig
import app.analytics.events.UrlUtils
import app.ui.base.NetworkAwareFragment
import app.ads.AdManager
import navigation.Navigation
import dispatcher.DispatcherProvider
import network.NetworkManager
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel
import databinding.DailyProgramListingBinding
import logging.Logger2
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import javax.inject.Inject
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import java.util.regex.Pattern

@AndroidEntryPoint
class DailyProgramListingFragment : AbstractInjectableFragmentD(),
    TitledListAdapter.ContentActionListener,
    ThumbnailAdapter.ThumbnailListener,
    ContentAdapter2.ContentListener,
    ContentCardAdapter.ContentClickListener,
    ListCardAdapter.ListClickListener,
    ContentSelectListener,
    CarouselAdapter.CarouselListener,
    app.home.holder.ContentListAdapter.ContentListener,
    ContentListAdapter.ContentClickListener,
    HomeContentAdapter.ContentClickListener,
    HomeContentAdapter2.ContentClickListener,
    BannerAdapter.BannerClickListener,
    ContentAdapter.ContentItemListener,
    SubMenuAdapter.SubMenuClickListener,
    ComponentAdapter.ComponentActionListener,
    SubMenuAdapter3.SubMenuListener,
    StoryAdapter.StoryListener,
    PaginationWidget.OnPageSelectedListener,
    NestedScrollView.OnScrollChangeListener {
    lateinit var binding: DailyProgramListingBinding
    /**
     * At most one of these three adapters is created per view, by the matching branch in
     * onCreateView; the other two stay null, so onDestroyView clears them with safe calls.
     */
    var programsAdapter : BannerAdapter? = null
    var storiesAdapter: StoryAdapter? = null
    var indepthAdapter: ContentAdapter?= null
    lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel
            /**
             * Read from the arguments in onCreate. When it is null, every template check fails, so
             * the programs branch is used and no url-based fetch or ad load runs.
             */
            var componentConfigs: ComponentConfigs? = null
    /**
     * Reported as the engagement time in each channel ping; onPause resets it to 0 after sending
     * the ping.
     */
    var pingCount = 0
    var pingTimer: Timer? = null
    /**
     * Written by onScrollChange and truncated to an Int for the ping's scroll depth.
     */
    var scrollPercent = 0f
    lateinit var adapterHome: ComponentAdapter
    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var networkManager: NetworkManager
    val viewModel: DailyprogramViewModel by viewModels()
    lateinit var sharedViewModel: SharedViewModel

    /**
     * One-based page number sent with the stories request; onPageSelected derives it from the
     * pagination offset.
     */
    var pageNumber: String="1"
    @Inject
    lateinit var navigation: Navigation
    /**
     * Registered on the parent fragment manager in onAttach and removed in onDetach, so it is only
     * attached while the fragment is attached.
     */
    val viewBackStackListener = ParentBackStackListener(this)
    @Inject
    lateinit var adManagerHelper: AdManager
    @Inject
    lateinit var lensEventTracker: EventTracker
    /**
     * The connectivity value is compared with true, so a null value counts as offline and shows
     * the error instead of fetching.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if (networkManager.isConnected.value == true) {
        fetchContent()
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Returns before any request when no API links are configured, so neither the section content
     * nor the top news is fetched. Stories send the raw title url plus pageNumber. Every other
     * template appends the title url directly to the first link's home base with no separator; a
     * null title url leaves only the base, and a null base skips the fetch.
     */
    fun fetchContent() {

        val apiLinks = ApiConfig.apiLinks
        if (apiLinks.isNullOrEmpty()) {
            Logger2.warn("API links are empty or not available.")
            return
        }

        when (componentConfigs?.template) {
            TemplateType.SECTION_STORIES -> {
                pageNumber = pageNumber
                componentConfigs?.title?.url?.let {
                    viewModel.fetchStoriesListing(it, pageNumber)
                }
            }
            TemplateType.SECTION_INDEPTH_SHOWCASE -> {
                val indepthUrl = apiLinks.firstOrNull()?.apiForHome?.let {
                    it + componentConfigs?.title?.url.orEmpty()
                }
                indepthUrl?.let { viewModel.fetchContentData(it) }
            }
            else -> {
                val contentUrl = apiLinks.firstOrNull()?.apiForHome?.let {
                    it + componentConfigs?.title?.url.orEmpty()
                }
                contentUrl?.let { viewModel.fetchContentData(it) }
            }
        }

        // Top news is requested for every template whenever the first link carries a top-news
        // address.
        apiLinks.firstOrNull()?.apiForTopNewsInSearchResults?.let {
            viewModel.fetchTopNewsData(it)
        }
    }
    /**
     * Loads the top and bottom banner units. The containers become visible even when neither load
     * runs because the title url or title is null. The slug comes from itemUrl through extractSlug
     * and falls back to defaultSlug; for example, an itemUrl ending in "/mnews/Food Show" gives
     * the page ids "lb1/food-show" and "lb4/food-show".
     */
    fun setupBannerAds(defaultSlug: String, itemUrl: String?) {


        binding.adContainerTop.visibility = View.VISIBLE
        binding.adContainerBottom.visibility = View.VISIBLE

        val articleSlug = itemUrl?.let { extractSlug(it) } ?: defaultSlug

        val navigationUrl = componentConfigs?.title?.url?.let { UrlUtils.buildArticleUrl(it) }
        val title = componentConfigs?.title?.title
        if (navigationUrl != null && title != null) {
            adManagerHelper.loadBannerWithDefaults(
                activity = requireActivity(),
                container = binding.adContainerTop,
                pageId = "lb1/${articleSlug}",
                pageType = defaultSlug,
                "",
                "",
                position = "top",
                adLabel = "Banner Ad",
                unitName = "LB1",
                pagePath = navigationUrl,
                heading = title
            )
        }
        // Same url and title as the top banner, checked again for the bottom unit.
        val navigationUrl2 = componentConfigs?.title?.url?.let { UrlUtils.buildArticleUrl(it) }
        val title2 = componentConfigs?.title?.title
        if (navigationUrl2 != null && title2 != null) {
            adManagerHelper.loadBannerWithDefaults(
                activity = requireActivity(),
                container = binding.adContainerBottom,
                pageId = "lb4/${articleSlug}",
                pageType = defaultSlug,
                "",
                "",
                position = "bottom",
                adLabel = "Banner Ad",
                unitName = "LB4",
                pagePath = navigationUrl2,
                heading = title2
            )
        }
    }
    /**
     * Relies on sharedViewModel and bottomNavSharedViewModel being assigned, which onCreateView
     * does before it calls this. No anchor ad is requested while the fragment has no activity. The
     * slug falls back to defaultSlug in the same way as in setupBannerAds.
     */
    fun openSection(defaultSlug: String, itemUrl: String?) {
        val articleSlug = itemUrl?.let { extractSlug(it) } ?: defaultSlug
        // The home fragment recorded in the shared model lends its anchor container to the ad
        // manager before the anchor ad for this section is requested.
        sharedViewModel.currentFragment?.attachAdManager(adManagerHelper)

        activity?.let { anchorActivity ->
           val caption = componentConfigs?.title?.title
            adManagerHelper.loadAnchorAd(
                activity = anchorActivity,
                adUnitIdSuffix = articleSlug,
                articleId = "",
                page = defaultSlug,
                title = caption,
                viewModel = bottomNavSharedViewModel,
                false
            )
        }
    }

    /**
     * Forwards the clicked item and page data to the event tracker as a clicked-component event in
     * the generic section.
     */
    override fun onItemClicked(item: EventClickedComponentItem, data: EventPageData) {
        lensEventTracker.trackClickedComponent(AdEventType.CLICKED_COMPONENT_ITEM.value, AdSection.GENERIC.value, item, data)
    }

    override fun onCategoryClicked(url: String) {
        sharedViewModel.dispatchUrl(url)
    }

    override fun onSubMenuSelected(content: ConfigMenu) {
    }

    /**
     * Copies the menu's title, url and target into a Title, which the shared model then handles
     * like a title click.
     */
    override fun onSubMenuClicked(content: ConfigMenu) {
        val title = Title(content.title, content.url, content.target)
        sharedViewModel.dispatchTitle(title)
    }

    fun onSubMenuItemClicked(content: ConfigMenu) {
        val title = Title(content.title, content.url, content.target)
        sharedViewModel.dispatchTitle(title)
    }

    /*** Called when a content item is clicked from Manorama Info section or other sections.*
     * @param index: Position of the clicked item.
     * @param contentList: List of all content items.
     */
    override fun onSectionClicked(index: Int, contentList: ArrayList<Contents>) {
        // Content is marked visible before the details are dispatched. The final false is what
        // separates this path from onSeeAllClicked, which passes true with the same list and
        // index.
        Logger2.info("DataFragment:: onCardItemClicked $contentList")
        sharedViewModel.setContentVisible(true)
        sharedViewModel.dispatchDetails(contentList, index, false)
    }

    override fun onConfigClicked(configs: ComponentConfigs) {
        Logger2.info("DailyProgramListingFragment:: onCardItemClicked $configs")
        sharedViewModel.dispatchConfigs(configs)
    }

    /**
     * Passes the menu, which may be null, to the in-depth sub-listing under "INDEPTH_KEY" and
     * hides the shared content first. The new fragment goes into the details container on the
     * activity's manager and is added to the back stack, so Back returns here.
     */
    override fun onMenuClicked(content: ConfigMenu?) {
        val bundle = Bundle().apply {
            putSerializable("INDEPTH_KEY", content)
        }
        sharedViewModel.setContentVisible(false)
        activity?.supportFragmentManager?.let { supportFragmentManager ->
            navigation.navigate(
                fragmentManager = supportFragmentManager,
                fragment = IndepthSubListingFragment(),
                bundle = bundle,
                addToBackStack = true,
                containerId = R.id.detailsContainer
            )
        }
    }
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // The percentage measures how far the top edge has scrolled, as a share of the last
        // child's height. For example, a 4000 px child scrolled to 1000 gives 25. It stays below
        // 100 at the bottom by the fraction that the viewport covers.
        val scrollView = binding.scrollView
        val totalHeight = scrollView.getChildAt(scrollView.childCount - 1).height.toFloat()
        scrollPercent = (scrollY.toFloat() / totalHeight) * 100
    }

    override fun onTitleClicked(title: Title) {
        Logger2.info("DailyProgramListingFragment:: onCardItemClicked $title")
        sharedViewModel.dispatchTitle(title)
    }

    override fun onPageSelected(offset: String) {
        // toInt throws NumberFormatException on a non-numeric offset. The offset counts items, so
        // with a page limit of 10 an offset of "20" gives 20 / 10 + 1 = page "3".
        val offsetValue = offset.toInt()
        pageNumber = (offsetValue / binding.paginationWidget.paginationPageLimit + 1).toString()
        componentConfigs?.title?.url?.let {
            viewModel.fetchStoriesListing(it, pageNumber)
        }
        // The progress bar shows while the new page loads, even when a null title url means no
        // request was made.
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onSeeAllClicked(index: Int, contentList: ArrayList<Contents>) {
        sharedViewModel.dispatchDetails(contentList, index, true)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.addOnBackStackChangedListener(viewBackStackListener)
    }
    /**
     * A missing key or missing arguments leaves componentConfigs null. It must be set here because
     * onCreateView reads it straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            componentConfigs = it.getSerializable("DAILY_PROGRAM_KEY") as ComponentConfigs?
        }
    }

        /**
         * The setup between the two load-timer calls runs in a fixed order. The shared models are
         * obtained before the ad helpers use them, the adapters are attached before fetchContent
         * and the loaders run, and the pager adapter is set before the tab mediator is attached.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            startLoadTimer()
            binding = DailyProgramListingBinding.inflate(inflater, container, false)

        // Scoped to the activity, so other fragments of the same activity receive the dispatches
        // made here.
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
            bottomNavSharedViewModel = ViewModelProvider(requireActivity())[BottomNavSharedViewModel::class.java]

            sharedViewModel.setContentVisible(false)
            // onPause sends the engagement ping only while this marker is still the current url,
            // so another screen that replaces it stops the ping.
            sharedViewModel.currentUrl = "DailyProgramFragment"

            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = RecyclerView.VERTICAL
            binding.recyclerView.layoutManager = layoutManager

            // The template is checked first and the subvariant second. Only the programs branch
            // passes the title url to the ads, so only it can use a slug taken from that url.
            if (componentConfigs?.template == TemplateType.SECTION_STORIES) {

                val sectionTitle = componentConfigs?.title?.title
                binding.headerTitle.text = sectionTitle
                val itemUrl = componentConfigs?.title?.url
                binding.titleText.text = sectionTitle
                // Load banner for webstory
                setupBannerAds("webstory", null)
                openSection("webstory",  null)
                // Each adapter receives a weak reference to this fragment as its listener, and
                // onDestroyView sets that reference to null.
                storiesAdapter= StoryAdapter(
                    activity = (activity as MainActivity),
                    contents = arrayListOf(),
                    listenerRef = WeakReference(this),
                    adManager = adManagerHelper,
                    templateTitle = sectionTitle,
                    url = itemUrl
                )
                binding.recyclerView.adapter = storiesAdapter
            }else if (componentConfigs?.subvariant == TemplateType.SECTION_FIRST_HERO) {
                val sectionTitle = componentConfigs?.title?.title
                val itemUrl = componentConfigs?.title?.url
                binding.headerTitle.text = sectionTitle
                binding.titleText.text = sectionTitle
                // Load banner for indepth
                setupBannerAds("indepth", null)
                openSection("indepth", null)

                indepthAdapter= ContentAdapter(
                    activity = (activity as MainActivity),
                    contents = arrayListOf(),
                    listener = WeakReference(this),
                    adsListener = adManagerHelper,
                    sectionName = sectionTitle
                )
                binding.recyclerView.adapter = indepthAdapter
            } else {

                val sectionTitle = componentConfigs?.title?.title
                val itemUrl = componentConfigs?.title?.url
                binding.headerTitle.text = sectionTitle
                binding.titleText.text = sectionTitle
                // Load banner for programs
                setupBannerAds("programs", itemUrl)
                openSection("programs", itemUrl)

                programsAdapter= BannerAdapter(
                    activity = (activity as MainActivity),
                    items = arrayListOf(),
                    listenerRef = WeakReference(this),
                    adManager = adManagerHelper,
                    sectionName = sectionTitle,
                    pageUrl = itemUrl)
                binding.recyclerView.adapter = programsAdapter
            }



        // The top news list scrolls together with the outer scroll view
        val layoutManagerHome = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }

            binding.topNewsRecycler.layoutManager = layoutManagerHome
            // Ads are turned off for the top-news components, and this fragment receives every
            // kind of click the component adapter reports.
            adapterHome = ComponentAdapter(
                activity = (activity as MainActivity),
                components = arrayListOf(),
                pageName = componentConfigs?.title?.title,
                contentCallback = adManagerHelper,
                adsEnabled = false
            ).apply {
                sectionListener = this@DailyProgramListingFragment
                bannerListener = this@DailyProgramListingFragment
                mainListener = this@DailyProgramListingFragment
                categoryCardOneListener = this@DailyProgramListingFragment
                heroSlideListener = this@DailyProgramListingFragment
                sliderListener = this@DailyProgramListingFragment
                cardListener = this@DailyProgramListingFragment
                firstHeroFiftyListener = this@DailyProgramListingFragment
                categoryCardTwoListener = this@DailyProgramListingFragment
                breakingNewsPageListener = this@DailyProgramListingFragment
                breakingNewsListener = this@DailyProgramListingFragment
                bigStoryListener = this@DailyProgramListingFragment
                browseMoreListener = this@DailyProgramListingFragment
                firstHeroListener = this@DailyProgramListingFragment
            }
            binding.topNewsRecycler.adapter = adapterHome

        fetchContent()

        // Both loaders run on the IO dispatcher in the view lifecycle's scope, so they are
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.async(dispatcherProvider.io(), block = DailyProgramContentsLoader(this))
        viewLifecycleOwner.lifecycleScope.async(dispatcherProvider.io(), block = DailyProgramTopNewsLoader(this))

        val articleFragmentRef = WeakReference(this)
        // The listener is this fragment; onDestroyView replaces it with null.
        binding.scrollView.setOnScrollChangeListener(articleFragmentRef.get() as NestedScrollView.OnScrollChangeListener?)

        // The task first runs immediately and then every 1000 ms on the timer's own thread.
        // Because pingTimer is non-null, the first onResume does not start a second timer.
        pingTimer = Timer()
        pingTimer?.schedule(ArticleViewTimerTask2(this), 0, 1000)

        binding.tabLayout.removeAllTabs()
        // One blank tab is added per home menu. The mediator attached below rebuilds the tabs and
        // gives them their labels through MenuTabConfigurator3.
        for (menu2 in HomeFragment.menus) {
            binding.tabLayout.newTab().let { tab -> binding.tabLayout.addTab(tab) }
        }

        activity?.let {
            // One page per home menu. Swiping is turned off, so only tab selection changes the
            // page.
            val homePagerAdapter = HomePagerAdapter(fm = this, pageCount = HomeFragment.menus.size)
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.adapter = homePagerAdapter
        }
        stopLoadTimer()

        val menus = HomeFragment.menus
        binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // The mediator needs the pager's adapter to be set before attach; it is called without
        // auto refresh and without smooth scrolling.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false, MenuTabConfigurator3(menus)).attach()

        // Takes the fifth "/"-separated piece. For an absolute url the pieces are the scheme, an
        // empty string and the host, so this is the second path segment. When the piece is
        // missing, toString yields the text "null".
        var slug = componentConfigs?.title?.url?.split("/")?.getOrNull(4).toString()

        // Menu titles are compared case-insensitively with the slug after its hyphens become
        // spaces, so "daily-show" matches "Daily Show". With no match the tab row is hidden and
        // the pager stays on its first page.
        val selectedIndex = HomeFragment.menus.indexOfFirst { it.title.lowercase() == slug.lowercase().replace("-", " ") }
        if (selectedIndex != -1) {
            binding.viewPager.setCurrentItem(selectedIndex, false)
        } else {
            binding.tabLayout.visibility = View.GONE
        }

            binding.tabLayout.addOnTabSelectedListener(ArticleTabSelectionListener(this))
        return binding.root
    }

    /**
     * Runs before super, while the binding is still usable. The adapter holders, scroll listener,
     * ads, ping timer and adapter listener references are all released, so nothing calls back into
     * the old view.
     */
    override fun onDestroyView() {
        adapterHome.clearHolders()
        binding.scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        adManagerHelper.destroyAds()
        pingTimer?.cancel()
        pingTimer = null
        // Clean up adapters
        storiesAdapter?.listenerRef = null
        indepthAdapter?.listener=null
        programsAdapter?.listenerRef = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        parentFragmentManager.removeOnBackStackChangedListener(viewBackStackListener)
    }

        /**
         * A config url containing "/mnews/Kerala/Story" gives the slug "kerala/story" and the
         * channel "kerala"; a url without "/mnews/" gives an empty channel. Everything is wrapped
         * in a Throwable catch, so a tracking failure is logged and never leaves onPause.
         */
        override fun onPause() {
            super.onPause()
            try {

                val parts = componentConfigs?.title?.url?.let {extractSlug(it)}?.split("/")

                if(sharedViewModel.currentUrl== "DailyProgramFragment" && !sharedViewModel.currentUrl.equals("SearchFragment") && !sharedViewModel.currentUrl.equals("LiveTVFragment") ) {
                    val fragments = parentFragmentManager.fragments
                    val currentFragment = fragments.lastOrNull()

                    lensEventTracker.trackChannelPing(AdEventType.CHANNEL_PING.value, AdSection.PING.value,
                        EventChannelPing(
                            engagementTime = pingCount,
                            scrollDepth = scrollPercent.toInt(),
                            channel = parts?.getOrNull(0) ?: ""
                        ), EventPageData(
                            site = "www.newschannel.example",
                            title = componentConfigs?.title?.title ?: "",
                            url = componentConfigs?.title?.url?.let { UrlUtils.buildArticleUrl(it) } ?: ""

                        )
                    )
                    // The timer is nulled after cancel so a later pause skips it, and pingCount
                    // restarts from 0 for the next session, which onResume starts with a new
                    // timer.
                    try {
                        pingTimer?.let {
                            it.cancel()
                            pingTimer = null
                            pingCount = 0
                        }
                    } catch (e: Exception) {
                        Logger2.info ("error: $e")

                    }
                    }
            } catch (e: Throwable) {
                Logger2.error(e, "Error in onPause()")
            }
        }

        override fun onResume() {
            super.onResume()
            // onPause cancels the ping timer; a new one counts the resumed session.
            if (pingTimer == null) {
                pingTimer = Timer()
                pingTimer?.schedule(ArticleViewTimerTask2(this), 0, 1000)
            }
            // Story sections log the fixed screen name "Web story" and send a viewed-channel event
            // with the raw title url. Other sections log only their title, and nothing when that
            // title is null.
            if(componentConfigs?.template== TemplateType.SECTION_STORIES) {
                NetworkAwareFragment.logScreenView("Web story")
                lensEventTracker.trackViewedChannel(AdEventType.VIEWED_CHANNEL.value, AdSection.VIEW.value,
                    EventViewedChannel(
                        channel = componentConfigs?.title?.title
                    ), EventPageData(
                        site = "www.newschannel.example",
                        title = componentConfigs?.title?.title,
                        url = componentConfigs?.title?.url,

                    )
                )
            }else{
                componentConfigs?.title?.title?.let { title ->

                    NetworkAwareFragment.logScreenView(title)
                }

            }
        }

    /**
     * Sends the same channel ping as onPause, but without cancelling the timer or resetting
     * pingCount. The url is passed as null when the config has none, where onPause passes an empty
     * string.
     */
    suspend fun backStackPing(pageFragment: Fragment) {
        val parts = componentConfigs?.title?.url?.let { extractSlug(it) }?.split("/")

        lensEventTracker.trackChannelPing(AdEventType.CHANNEL_PING.value, AdSection.PING.value,
            EventChannelPing(
                engagementTime = pingCount,
                scrollDepth = scrollPercent.toInt(),
                channel = if ((parts?.size ?: 0) > 0) {
                    parts?.get(0)
                } else {
                    ""
                }
            ), EventPageData(
                site = "www.newschannel.example",
                title = componentConfigs?.title?.title,
                url = componentConfigs?.title?.url?.let { UrlUtils.buildArticleUrl(it) }

            )
        )

        withContext(Dispatchers.Main) {
        }
    }

        companion object {

            /**
             * Collects the error type, message and page url into one properties object and sends a
             * single "Error Occurred" event. The same three values are then logged under the
             * ErrorOccurred tag.
             */
            fun DailyProgramListingFragment.trackErrorEvent(
                context: ContextWrapper,
                errorType: String,
                errorMessage: String,
                pageUrl: String?
            ){
                val customVariable = Properties()
                customVariable.addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
                customVariable.addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
                customVariable.addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)

                // The engagement SDK queues the event only when its instance exists. The log line
                // is written in either case.
                MoEAnalyticsHelper.trackEvent(context, "Error Occurred", customVariable)

                Logger2.tag("ErrorOccurred").info("Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl")

            }
            /**
             * Scans the whole list and keeps overwriting the result, so it returns the last match,
             * or -1 for an empty list or no match. isParent chooses whether the template or the
             * subvariant is compared. For example, templates [A, B, A] looked up by A give 2.
             */
            fun List<ComponentConfigs>.indexOfTemplate(
                template: TemplateType,
                isParent: Boolean
            ): Int {
                var fin = -1
                if (isParent) {
                    for (i in this.indices) {
                        if (get(i).template== template) {
                            fin = i
                        }
                    }
                } else {
                    for (i in this.indices) {
                        if (get(i).subvariant == template) {
                            fin = i
                        }
                    }
                }
                return fin
            }
            /**
             * Uses the first "/mnews/" only and keeps any later slashes, which onPause relies on
             * to take the channel. "Kerala & Gulf|News" becomes "kerala-&-gulf|news", then splits
             * on '|' and '&' and rejoins to "kerala---gulf-news". The loop then collapses that to
             * "kerala-gulf-news".
             */
            fun extractSlug(url: String): String? {
                // Find the part after "/mnews/"
                val startIndex = url.indexOf("/mnews/")
                if (startIndex == -1) return null // Return null if "/mnews/" is not found

                val afterMnews = url.substring(startIndex + "/mnews/".length)

                // Replace spaces, '|' and '&' with hyphens
                val pattern = Pattern.compile("[ |&]")
                val slug = afterMnews
                    .lowercase(Locale.getDefault()) // Convert to lowercase
                    .replace(" ", "-") // Replace spaces with hyphens
                    .split(pattern)
                    .joinToString("-")

                // Remove consecutive hyphens
                var formattedSlug = slug
                while (formattedSlug.contains("--")) {
                    formattedSlug = formattedSlug.replace("--", "-")
                }

                return formattedSlug
            }
        }
}
