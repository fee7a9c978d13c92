/*
 * Shows a paged sub-listing for one menu entry, along with a top-news component list, banner and
 * page ads, and a tabbed menu pager. onCreate reads the ConfigMenu entry from the arguments.
 * onCreateView then builds both lists with this fragment as every adapter listener, asks
 * IndepthViewModel for the current listing page and the top news, and starts loaders that collect
 * those results. Item clicks are passed to the activity-scoped SharedViewModel, while pagination
 * and reload request the listing again using currentPage. A Timer fires ViewCountTimerTask once a
 * second from view creation or resume until onPause, and onDestroyView releases the adapters and
 * ads.
 */
package com.renvofen.mmtv.presentation.fragment

import app.home.adapters.CategoryAdapter
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.home.adapters.HomeContentAdapter
import app.home.adapters.HomeContentAdapter2
import app.home.adapters.HomePagerAdapter
import app.home.adapters.ListCardAdapter
import app.home.adapters.SubMenuAdapter
import app.home.adapters.SubMenuAdapter3
import app.home.adapters.ThumbnailAdapter
import app.home.adapters.TitledListAdapter
import app.home.holder.CarouselAdapter
import app.home.holder.ContentListAdapter
import home.holder.ContentSelectListener
import app.ads.AdManager
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.fragment.collectors.IndepthScrollListener
import app.fragment.collectors.ViewCountTimerTask
import app.fragment.collectors.IndepthSubListingInjectableFragment
import app.fragment.collectors.DailyProgramLoader
import app.fragment.collectors.MenuTabConfigurator2
import app.fragment.collectors.TabSelectionListener2
import app.fragment.collectors.TopNewsLoader
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.IndepthViewModel
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.ui.base.NetworkAwareFragment
import ui.binding.FragmentArticleBinding
import dagger.hilt.android.AndroidEntryPoint
import dispatcher.DispatcherProvider
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger2
import network.NetworkManager
import app.analytics2.LensEventTracker
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.UrlUtils
import app.analytics.events.ApiConfig
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel

@AndroidEntryPoint
class IndepthSubListingFragment : IndepthSubListingInjectableFragment(), CategoryAdapter.CategoryListener,
    ComponentAdapter.ComponentActionListener, TitledListAdapter.ContentActionListener,
    ThumbnailAdapter.ThumbnailListener, ContentAdapter2.ContentListener, ContentCardAdapter.ContentClickListener,
    ContentSelectListener, CarouselAdapter.CarouselListener, ContentListAdapter.ContentListener,
    HomeContentAdapter.ContentClickListener, ListCardAdapter.ListClickListener,
    HomeContentAdapter2.ContentClickListener, SubMenuAdapter.SubMenuClickListener,
    SubMenuAdapter3.SubMenuListener, ContentAdapter.ContentItemListener, PaginationWidget.OnPageSelectedListener {

    /**
     * One-based page number, kept as a string because it is passed straight to
     * fetchIndepthSubListing. onPageSelected recomputes it from the pagination offset.
     */
    var currentPage: String = "1"
    lateinit var binding: FragmentArticleBinding
    var adapter: CategoryAdapter? = null
    lateinit var adapterHome: ComponentAdapter
    val viewModel: IndepthViewModel by viewModels()
    /**
     * Menu entry read from the "INDEPTH_KEY" argument in onCreate. Its url drives every listing
     * fetch and both banner ads, and its title sets the headings. When it is null, no listing or
     * banner ad is requested.
     */
    var subMenuContent: ConfigMenu? = null
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Reset to 0 whenever onPause cancels the view timer.
     */
    var scrollPosition = 0
    /**
     * At most one timer runs at a time. onResume only creates one when this is null, and onPause
     * cancels it and sets it back to null.
     */
    var timer: Timer? = null
    lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var lensEventTracker: LensEventTracker

    /**
     * Packs the three values with their AnalyticsKey names into a MoEngage Properties object,
     * sends it as an "Error Occurred" event for the given context, and mirrors the same text to
     * the debug log.
     */
    fun trackErrorOccurred(
        context: ContextWrapper,
        errorType: String,
        errorMessage: String,
        pageUrl: String
    ) {
        val error = Properties()
        error.addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
        error.addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
        error.addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)
        MoEAnalyticsHelper.trackEvent(context, "Error Occurred", error)
        Logger2.debug(
            "ErrorOccurred",
            "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl"
        )
    }

    /**
     * The network state is refreshed before isConnected is read, so the check uses the new value.
     * When connected, both requests made in onCreateView are repeated, and the listing keeps the
     * page that was last selected. Otherwise the no-network error is shown.
     */
    override fun onPageReload() {
        networkManager.refresh()

        if (networkManager.isConnected.value == true) {
            currentPage = currentPage
            subMenuContent?.url?.let { viewModel.fetchIndepthSubListing(it, currentPage) }
            ApiConfig.apiLinks.firstOrNull()?.apiForTopNewsInSearchResults?.let {
                viewModel.fetchTopNewsData(it)
            }
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Sends the clicked component and its page data to the event tracker, tagged as a
     * clicked-component event in the generic ad section.
     */
    override fun onItemClicked(clickedComponent: EventClickedComponentItem, pageData: EventPageData) {
        lensEventTracker.trackClickedComponent(
            AdEventType.CLICKED_COMPONENT_ITEM.value,
            AdSection.GENERIC.value,
            clickedComponent,
            pageData
        )
    }

    /**
     * Makes the content area visible before dispatching, so the details open in that area.
     * onSeeAll dispatches the same way but leaves visibility unchanged.
     */
    override fun onSectionClicked(position: Int, contents: ArrayList<Contents>) {
        Logger2.log("IndepthSubListingFragment:: onCardItemClicked $contents")
        with(sharedViewModel) {
            setContentVisible(true)
            dispatchDetails(contents, position, false)
        }
    }

    override fun onConfigClicked(config: ComponentConfigs) {
        Logger2.log("IndepthSubListingFragment:: onCardItemClicked $config")
        with(sharedViewModel) {
            dispatchConfigs(config)
        }
    }

    override fun onMenuClicked(config: ConfigMenu?) {

    }

    /**
     * Turns the menu entry into a Title with the same title, url and target, so it follows the
     * same path as onTitleClicked.
     */
    override fun onSubMenuClicked(subMenuContent: ConfigMenu) {
        with(sharedViewModel) {
            dispatchTitle(Title(subMenuContent.title, subMenuContent.url, subMenuContent.target))
        }
    }

    override fun onSubMenuSelected(subMenuContent: ConfigMenu) {
        TODO("Not yet implemented")
    }

    override fun onTitleClicked(title: Title) {
        Logger2.log("IndepthSubListingFragment:: onCardItemClicked $title")
        with(sharedViewModel) {
            dispatchTitle(title)
        }
    }

    override fun onSeeAll(position: Int, contents: ArrayList<Contents>) {
        Logger2.log("DataFragment:: onCardItemClicked $contents")
        with(sharedViewModel) {
            dispatchDetails(contents, position, false)
        }
    }

    /**
     * Converts an item offset into a one-based page number. With an offset of 20 and a page limit
     * of 10, 20 / 10 + 1 gives page 3, and an offset of 0 gives page 1. The offset must be a
     * decimal integer string, or toInt throws. The progress bar stays visible until the listing
     * loader handles the response.
     */
    override fun onPageSelected(offset: String) {
        val totalLength = offset.toInt()
        currentPage = (totalLength / binding.pagination.paginationPageLimit + 1).toString()
        subMenuContent?.url?.let { viewModel.fetchIndepthSubListing(it, currentPage) }
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onCategoryClicked(url: String) {
        with(sharedViewModel) {
            dispatchUrl(url)
        }
    }

    /**
     * Arguments are read here rather than in onCreateView because onCreateView uses subMenuContent
     * straight away for titles, adapters, fetches and ads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subMenuContent = it.getSerializable("INDEPTH_KEY") as ConfigMenu?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The page load time is counted from here until the listing loader's first success.
        startLoadTimer()
        binding = FragmentArticleBinding.inflate(inflater, container, false)
        // Both view models are scoped to the activity, so the clicks dispatched here reach
        // whatever else in that activity observes them.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        bottomNavSharedViewModel =
            ViewModelProvider(requireActivity()).get(BottomNavSharedViewModel::class.java)
        binding.sectionRecycler.layoutManager =
            LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        val title = subMenuContent?.title
        binding.titleText.text = title
        binding.toolbarTitle.text = title
        val urlFetched = subMenuContent?.url
        sharedViewModel.setContentVisible(false)
        // The listing adapter starts empty, and the listing loader fills it. It holds this
        // fragment only through a WeakReference, and its label has the form "categoryTitle/title".
        adapter = CategoryAdapter(
            activity as MainActivity,
            arrayListOf(),
            WeakReference(this),
            adManagerHelper,
            "${subMenuContent?.categoryTitle}/$title",
            urlFetched
        )
        binding.sectionRecycler.adapter = adapter

        //for topnews
        val layoutManagerHome =
            object : LinearLayoutManager(activity, VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    // Disable scrolling
                    return false
                }
            }
        binding.homeRecycler.layoutManager = layoutManagerHome
        adapterHome = ComponentAdapter(
            activity as MainActivity,
            arrayListOf(),
            title,
            adManagerHelper,
            false
        )
        // This fragment handles every callback type the component adapter exposes. The listeners
        // are set before the adapter is attached, so no callback is left unset once items appear.
        adapterHome.sectionListener = (this)
        adapterHome.mainListener = (this)
        adapterHome.categoryCardOneListener = (this)
        adapterHome.categoryCardTwoListener = (this)
        adapterHome.heroSlideListener = (this)
        adapterHome.bannerListener = (this)
        adapterHome.firstHeroListener = (this)
        adapterHome.firstHeroFiftyListener = (this)
        adapterHome.bigStoryListener = (this)
        adapterHome.sliderListener = (this)
        adapterHome.cardListener = (this)
        adapterHome.breakingNewsListener = (this)
        adapterHome.breakingNewsPageListener = (this)
        adapterHome.browseMoreListener = (this)
        binding.homeRecycler.adapter = adapterHome
        currentPage = currentPage

        // Both requests go out before the collectors below start. The loaders then pick up the
        // results as they arrive.
        subMenuContent?.url?.let { viewModel.fetchIndepthSubListing(it, currentPage) }
        ApiConfig.apiLinks.firstOrNull()?.apiForTopNewsInSearchResults?.let {
            viewModel.fetchTopNewsData(it)
        }

        // These collectors run on the view lifecycle scope, so they are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
            DailyProgramLoader(this@IndepthSubListingFragment).load()
        }

        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
            TopNewsLoader(this@IndepthSubListingFragment).load()
        }

        //ads
        val categoryPath: String? = "${subMenuContent?.categoryTitle}/$title"
        // Produces a lowercase, hyphenated ad path. For example, categoryTitle "World News" and
        // title "Asia" give "world news/asia" and then "world-news/asia".
        val categoryName =
            categoryPath?.lowercase(Locale.ROOT)?.replace(" ", "-") ?: "indepth"
        var topADUnitName: String?
        var topUrl: String? = subMenuContent?.url
        val pageTitle: String? = subMenuContent?.title
        // The top (LB1) banner needs both an article URL built from the menu url and a non-null
        // page title. If either is missing, no top ad is loaded.
        if (topUrl != null) {
            topADUnitName = UrlUtils.buildArticleUrl(topUrl)
            if ((topADUnitName != null) && (pageTitle != null)) {
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.topAdFrame,
                    "lb1/${categoryName}", "indepth", "", "",
                    "top", "Banner Ad", "LB1", topADUnitName, pageTitle
                )
            }
        }
        topUrl = subMenuContent?.url
        // The bottom (LB4) banner builds the same article URL again and uses the same title, but
        // goes into the bottom frame under the "lb4" path.
        if (topUrl != null) {
            topADUnitName = UrlUtils.buildArticleUrl(topUrl)
            if ((topADUnitName != null) && (pageTitle != null)) {
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.bottomAdFrame,
                    "lb4/${categoryName}", "indepth", "", "",
                    "bottom", "Banner Ad", "LB4", topADUnitName, pageTitle
                )
            }
        }
        sharedViewModel.currentFragment?.attachAdManager(adManagerHelper)
        // The page-level ad is only requested while the fragment is attached to an activity.
        activity?.let {
            adManagerHelper.loadPageAd(
                it,
                categoryName,
                "",
                "indepth", subMenuContent?.title, bottomNavSharedViewModel, false
            )
        }
        binding.nestedScrollView.setOnScrollChangeListener(IndepthScrollListener(this@IndepthSubListingFragment))
        // This first timer covers the time from view creation onward. When onResume follows, it
        // finds timer non-null and does not start a second one.
        timer = Timer()
        // Runs the task once a second with no initial delay. onPause cancels the timer.
        timer!!.schedule(ViewCountTimerTask(this@IndepthSubListingFragment), 0, 1000)
        // Dynamically create tabs based on the menu list
        binding.tabLayout.removeAllTabs() // Clear existing tabs
        // One empty tab is added per menu entry. MenuTabConfigurator2 fills the tabs in when the
        // mediator attaches below.
        HomeFragment.menus.forEach { libraryMenu ->
            val tab = binding.tabLayout.newTab()
            binding.tabLayout.addTab(tab)
        }
        // Set up the menu pager
        if (activity != null) {
            // The pager has one page per menu entry, matching the tabs added above. Swiping is
            // turned off, so the page changes only when a tab is selected or the page is set in
            // code.
            val viewPagerAdapter = HomePagerAdapter(this, HomeFragment.menus.size)
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.adapter = viewPagerAdapter
        }
        dismissLoader()

        binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // autoRefresh and smoothScroll are both false, so the tabs are configured once at attach
        // time and tab clicks jump between pages without animation.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false, MenuTabConfigurator2(HomeFragment.menus, 0)).attach()


        val clickUrl  = subMenuContent?.url?.split("/")?.getOrNull(4).toString()
        val tabPosition =
            HomeFragment.menus.indexOfFirst { it.title.lowercase(Locale.ROOT) == clickUrl.lowercase(Locale.ROOT) }

        // The comparison ignores case. When no menu title matches, the tab row is hidden.
        // Otherwise the pager jumps to the matching page without animation.
        if (tabPosition == -1) {
            binding.tabLayout.visibility =
                View.GONE
        } else {
            binding.viewPager.setCurrentItem(
                tabPosition,
                false
            )
        }
        // Handle tab selection changes
        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener2(this))

        return binding.root
    }

    /**
     * The adapter holders and listener are cleared and the ads destroyed before
     * super.onDestroyView. This way nothing keeps a reference to this view or fragment once the
     * view is gone.
     */
    override fun onDestroyView() {
        adapterHome.clearHolders()
        adapter?.listener = null
        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops the per-second task. Clearing the field lets onResume start a fresh
        // timer, and the scroll position starts again from 0.
        try {
            timer?.let {
                it.cancel()
                timer = null
                scrollPosition = 0
            }
        } catch (e : Exception) {
            Logger2.log("error: $e")
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause cancels the view timer; a new one counts the resumed session.
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(ViewCountTimerTask(this@IndepthSubListingFragment), 0, 1000)
        }
        // A screen view is logged under the menu title on every resume, including the first one
        // after the view is created.
        subMenuContent?.title?.let { title ->
            NetworkAwareFragment.logScreenView(
                title
            )
        }
    }
}
