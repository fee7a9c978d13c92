/*
 * Shows one news category as a paged article list, with a secondary list of top-news components, a
 * row of menu tabs over a pager, banner and page ads, and analytics events. onCreate reads the
 * category Title from the arguments, and onCreateView uses it to build the tabs, adapters and ads.
 * onCreateView then asks CategoryListViewModel for data and collects its two flows on the view
 * lifecycle scope, so the handlers below drive the list, the pagination and the loaders. A
 * back-stack listener stays registered from onAttach to onDetach and sends viewed-section or
 * section-ping events depending on what fragment is on top. A one-second timer runs from
 * onCreateView or onResume until onPause.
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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventSectionPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedSection
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.CategoryListViewModel
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel
import adapters.SectionAdapter
import app.ads.AdManager
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.home.adapters.HomePagerAdapter
import app.home.adapters.SubMenuAdapter3
import app.ui.base.NetworkAwareFragment
import ui.binding.ArticleListBinding
import dagger.hilt.android.AndroidEntryPoint
import dispatcher.DispatcherProvider
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.moengage.core.Properties
import lensactions.MessageAction
import lensinit.LensSdk
import logging.Logger2
import network.NetworkManager
import app.home.adapters.SubMenuAdapter
import app.analytics2.LensEventTracker
import app.fragment.collectors.ArticleDetailsFragment
import app.fragment.collectors.ArticleViewTimerTask
import app.fragment.collectors.BottomTabSelectionListener
import app.fragment.collectors.AbstractInjectableFragmentC
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.ApiConfig
import app.analytics.events.UrlUtils
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel

/**
 * Implements every adapter and pagination listener itself; onCreateView registers this instance in
 * all the listener slots, so all list callbacks come back to the overrides below.
 */
@AndroidEntryPoint
class CategoryListFragment : AbstractInjectableFragmentC(), ComponentAdapter.ComponentActionListener,
    ContentAdapter2.ContentListener, ContentCardAdapter.ContentClickListener, SubMenuAdapter3.SubMenuListener,
    SubMenuAdapter.SubMenuClickListener, SectionAdapter.Listener, PaginationWidget.OnPageSelectedListener {

    private lateinit var binding: ArticleListBinding

    /**
     * Created in onCreateView; onDestroyView drops its listener and active holder.
     */
    private var sectionAdapter: SectionAdapter? = null
    /**
     * Section index sent in section pings; onPause resets it to 0 when it cancels the timer, after
     * the pause ping has read it.
     */
    private var sectionIndex: Int = 0

    private var categoryTitle: Title? = null
    /**
     * Last vertical scroll offset of the NestedScrollView, truncated to Int for section pings.
     */
    private var scrollPosition: Float = 0f
    /**
     * Simple class name of the fragment last seen in content_wrapper; while null, backStackSync
     * sends no viewed-section event for this list.
     */
    private var currentFragmentName: String? = null

    /**
     * Fragment-scoped; fetchCategoryData and onPageSelected trigger its requests, and its two
     * flows feed collectCategoryData and collectTopNewsArticles.
     */
    val categoryListViewModel: CategoryListViewModel by viewModels()

    private var savedPosition: Int = 0
    private var lastPosition: Int = 0
    /**
     * Null means no timer is running; onResume relies on this to avoid scheduling a second one.
     */
    private var refreshTimer: Timer? = null
    /**
     * Copy of HomeFragment.menus taken in onCreateView; the menu index searches read both lists by
     * the same indices.
     */
    private var menus: List<Menu> = emptyList()
    lateinit var sharedViewModel: SharedViewModel
    private lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel
    /**
     * Set to false after the first LOADING emission, so only the first load shows the full loader.
     */
    private var firstLoad: Boolean = true
    @Inject
    lateinit var dispatcherProvider: DispatcherProvider
    private lateinit var pagination: PaginationWidget

    private lateinit var adapterHome: ComponentAdapter
    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var lensEventTracker: LensEventTracker

    private val cacheSize = 8

    /**
     * Seconds the list has been shown, counted by ArticleViewTimerTask.
     */
    var elapsedSeconds: Int = 0

    companion object {
        fun extractCategorySlug(url: String): String? {
            val indexOfMnews = url.indexOf("/mnews/")
            // With no "/mnews/" segment the result is null, and loadPageAds and the slug parts of
            // section pings are skipped or left empty.
            if (indexOfMnews == -1) return null

            val finalPortion = url.substring(indexOfMnews + "/mnews/".length)
            val pattern = Pattern.compile("[ |&]")
            // Spaces are replaced before the split, so the pattern in practice only splits on '|'
            // and '&'.
            val normalized = finalPortion.lowercase(Locale.getDefault()).replace(" ", "-")
            val splitValues = normalized.split(pattern)

            var slug = splitValues.joinToString(separator = "-")
            // Repeats until no "--" is left, because one replace pass leaves a pair behind:
            // "a---b" becomes "a--b", then "a-b".
            while (slug.contains("--")) {
                slug = slug.replace("--", "-")
            }
            return slug
        }
    }

    /**
     * Tracks an error event through the Lens SDK and logs it.
     */
    private fun trackError(
        contextWrapper: ContextWrapper,
        errorType: String,
        errorMessage: String,
        pageUrl: String
    ) {
        val eventProperties = Properties()
        eventProperties.addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
        eventProperties.addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
        eventProperties.addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)

        // Track an error event
        val sdkComponents = LensSdk.components
        // When the SDK has no components, the event is not sent, but the debug log below still
        // runs.
        if (sdkComponents != null) {
            // Tracking runs inside a MessageAction dispatched through the SDK coordinator rather
            // than being called here; the lambda captures the properties built above.
            val errorMessageAction = MessageAction("TRACK_EVENT", false) {
                sdkComponents.trackEvent(contextWrapper, "Error Occurred", eventProperties)
            }
            // Send the action to the SDK's coordinator
            sdkComponents.coordinator.dispatch(errorMessageAction)
        }
        Logger2.debug("ErrorOccurred", "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on the parent manager here and removed in onDetach, so it outlives view
        // recreation while the fragment stays attached.
        parentFragmentManager.addOnBackStackChangedListener(viewBackStackListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Without arguments categoryTitle stays null; every fetch, ad load and slug step below
            // is then skipped or left empty by its null checks.
            categoryTitle = arguments!!.getSerializable("CATEGORY_LIST_KEY") as Title?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ArticleListBinding.inflate(inflater, container, false)
        // Activity-scoped view models shared with other fragments; click handlers use
        // sharedViewModel to ask the activity to navigate.
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        bottomNavSharedViewModel = ViewModelProvider(requireActivity())[BottomNavSharedViewModel::class.java]
        // Cleared here; onSectionClicked sets it back to true before it dispatches article
        // details.
        sharedViewModel.setContentVisible(false)
        menus = HomeFragment.menus
        binding.tabs.removeAllTabs()
        var isMenuType = false
        var activityIndex = -1

        // Picks the menu whose url is a substring of the category url. The loop does not break, so
        // the last match wins: menus "/mnews/india" and "/mnews/india/delhi" both match
        // ".../mnews/india/delhi" and give index 1.
        for (i in HomeFragment.menus.indices) {
            if (categoryTitle?.url != null &&  HomeFragment.menus[i].url?.let {
                    categoryTitle?.url?.contains(
                        it
                    )
                } == true) {
                isMenuType = true
                activityIndex = i
            }

        }
        for (menu in menus) {
            val newTab = binding.tabs.newTab()
            newTab.text = menu.title
            binding.tabs.addTab(newTab)
        }

        // Track the section view once the binding is ready.
        val sectionName = if (activityIndex == -1) categoryTitle?.title else menus[activityIndex].title
        val viewedSection = EventViewedSection(sectionName?.let { UrlUtils.slugify(it) }, categoryTitle?.title?.let { UrlUtils.slugify(it) })
        val pageData = EventPageData( "www.media-site.example", categoryTitle?.title, categoryTitle?.url?.let {
            UrlUtils.buildArticleUrl(
                it
            )
        })
        lensEventTracker.trackViewedSection(
            AdEventType.VIEWED_SECTION.value,
            AdSection.VIEW.value,
            viewedSection,
            pageData
        )

        // Local copy so the null check below holds for the whole block.
        val activity = activity

        if (activity != null) {

            // One page per menu; user swipes are disabled, so pages change only through
            // setCurrentItem or tab selection through the mediator.
            val adapter = HomePagerAdapter(
                this,
                HomeFragment.menus.size
            )
            binding.pager.isUserInputEnabled = false
            binding.pager.adapter = adapter
        }
        dismissLoader()

        val menuData = HomeFragment.menus
        binding.pager.offscreenPageLimit = -1
        // autoRefresh false means the tabs are not rebuilt when the adapter data changes;
        // smoothScroll false makes tab selection jump without animation.
        val tabLayoutMediator = TabLayoutMediator(
            binding.tabs, binding.pager,
            false, false
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = menuData[position].title
        }
        tabLayoutMediator.attach()

        // For a matched menu this finds the first menu with the same title, ignoring case under
        // Locale.ROOT; otherwise only a menu with an empty title matches.
        val selectedTabPosition = menus.indexOfFirst {
            if (isMenuType) {
                it.title.lowercase(Locale.ROOT) == menus[activityIndex].title.lowercase(Locale.ROOT)
            }
            else {
                it.title.lowercase(Locale.ROOT) == ""
            }
        }

        // With no selected tab the tab row is hidden; otherwise the pager jumps straight to that
        // page.
        if (selectedTabPosition == -1) {
            binding.tabs.visibility = View.GONE
        }
        else {
            binding.pager.setCurrentItem(selectedTabPosition, false)
        }
         binding.tabs.addOnTabSelectedListener(BottomTabSelectionListener(this))

         val homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]

        val context = context
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        var title: String? = "";
        // Defaults to "" so the header text and SectionAdapter get an empty title when the
        // category has none.
        if (categoryTitle?.title != null ) title = categoryTitle?.title
        binding.titleText.text = title
        val url = categoryTitle?.url
        binding.list.layoutManager = layoutManager
        // The adapter holds this fragment through a WeakReference and starts with empty lists,
        // which collectCategoryData fills through setData.
        sectionAdapter = SectionAdapter(
            activity as MainActivity,
            ArrayList(), WeakReference(this),
            ArrayList(),adManagerHelper,
            title, url)

        binding.list.adapter = sectionAdapter

        // secondary list
        val layoutManagerHome = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            // Scrolling is handled by the surrounding scroll view
            override fun canScrollVertically(): Boolean = false
        }
        binding.secondaryList.layoutManager = layoutManagerHome
        adapterHome = ComponentAdapter(
            activity as MainActivity,
            ArrayList(), categoryTitle?.title, adManagerHelper, false
        )
        // Every component type reports to this fragment, so clicks from any row reach the listener
        // overrides below.
        adapterHome.heroSlideListener = this
        adapterHome.mainListener = this
        adapterHome.firstHeroListener = this
        adapterHome.bigStoryListener = this
        adapterHome.breakingNewsListener = this
        adapterHome.breakingNewsPageListener = this
        adapterHome.categoryCardTwoListener = this
        adapterHome.browseMoreListener = this
        adapterHome.sectionListener = this
        adapterHome.firstHeroFiftyListener = this
        adapterHome.sliderListener = this
        adapterHome.cardListener = this
        adapterHome.categoryCardOneListener = this
        adapterHome.bannerListener = this
        binding.secondaryList.adapter = adapterHome

        // The layout must contain R.id.pagination, otherwise the !! throws.
        pagination = binding.root.findViewById<PaginationWidget>(R.id.pagination)!!
        // Only the current scrollY is kept; it feeds the scroll position in section pings.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            scrollPosition = v.scrollY.toFloat()
        })

        // Fetch category data
        fetchCategoryData()
        // Collect the category data and top news articles.
        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
            // collect suspends for as long as its flow runs, so each flow gets its own coroutine;
            // both run on the view lifecycle scope and stop when the view is destroyed.
            collectCategoryData()
        }
        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
            collectTopNewsArticles()
        }
        // Show the ad containers
        binding.adLayout.visibility = View.VISIBLE
        binding.adLayoutTopNews.visibility = View.VISIBLE

        // Slug for the ad unit paths, e.g. "india" gives "lb1/india" and "lb4/india".
        val adSlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        Logger2.log("category list: lb1/$adSlug ")
        // Both banners load only when the category has both a url and a title: LB1 goes into the
        // top ad layout and LB4 into the top-news ad layout at the bottom.
        categoryTitle?.url?.let { UrlUtils.buildArticleUrl(it) }?.let { pagePath ->
            categoryTitle?.title?.let { sectionTitle ->
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.adLayout, "lb1/$adSlug", "section", "", "", "top",
                    "Banner Ad", "LB1", pagePath, sectionTitle
                )
            }
        }
        categoryTitle?.url?.let { UrlUtils.buildArticleUrl(it) }?.let { pagePath ->
            categoryTitle?.title?.let { sectionTitle ->
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.adLayoutTopNews, "lb4/$adSlug", "section", "", "", "bottom",
                    "Banner Ad", "LB4", pagePath, sectionTitle
                )
            }
        }

        // Fires every 1000 ms starting at once, on the Timer's own thread. onPause cancels it and
        // onResume starts a new one.
        refreshTimer = Timer()
        refreshTimer?.schedule(ArticleViewTimerTask(this), 0, 1000)

        val categorySlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        val homeFragment = sharedViewModel.currentFragment
        homeFragment?.attachAdManager(adManagerHelper)

        activity?.let {
            // Page-level ads need a slug, so categories whose url lacks "/mnews/" get none.
            if (categorySlug != null) {
                val sectionTitle = categoryTitle?.title
                adManagerHelper.loadPageAds(
                    it,
                    categorySlug, "", "section",
                    sectionTitle, bottomNavSharedViewModel, false
                )
            }

        }

        observeLiveData(networkManager)

        return binding.getRoot()
    }

    /**
     * Refreshes the network state first and fetches only when isConnected is exactly true; false
     * or null shows the no-network error.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if (networkManager.isConnected.value == true) {
            fetchCategoryData()
        } else {
            showNoNetworkError()
        }
    }

    fun fetchCategoryData() {
        val url = StringBuilder()
            .append(ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing)
            .append(categoryTitle?.url + "&page=1").toString()
        if (categoryTitle?.url != null) {
            if (ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing != null) {
                categoryListViewModel.fetchContentData(url)
            }
        }
        ApiConfig.apiLinks.firstOrNull()?.let {
            it.apiForTopNewsInSearchResults?.let { it1 ->
                categoryListViewModel.fetchTopNewsData(
                    it1
                )
            }
        }
    }

    /**
     * Handles three response states: success updates the list, any non-loading failure shows the
     * empty state, and LOADING shows the loader once.
     */
    private suspend fun collectCategoryData() {
        categoryListViewModel.mutableSharedFlowStateFlow.collect { response ->
            Logger2.log("DATA: $response")
            if (response.isSuccessful) {
                // A finished request takes down the first-load loader and the page overlay.
                dismissLoader()
                binding.loadingOverlay.visibility = View.GONE
                // Only the first component's section is read; its uid chooses the layout below.
                val section = response.data?.components?.get(0)?.section
                val items = section?.items
                binding.loadingContainer.visibility = View.GONE
                binding.progress.visibility =View.GONE
                val subTitle = categoryTitle?.title
                val newsData = section?.uid
                if (items?.isNotEmpty() == true) {
                    // loadingContainer was just hidden; it is shown again only when there are
                    // items to display.
                    binding.loadingContainer.visibility = View.VISIBLE
                    binding.pagination.visibility = View.VISIBLE
                    binding.header.visibility = View.VISIBLE
                    binding.emptyContainer.visibility = View.GONE
                    // "breaking_news" shows the items without header or pagination; "content" also
                    // updates the pagination from totalCount and pageNo, which default to 0 and
                    // "1"; any other uid shows the items with pagination hidden.
                    if (newsData == "breaking_news") {
                        binding.header.visibility = View.GONE
                        binding.pagination.visibility = View.GONE
                        sectionAdapter?.setData(items)
                    }
                    else if (newsData == "content"){
                        sectionAdapter?.setData(items)
                        pagination.updatePagination(response.data?.totalCount ?: 0, response.data?.pageNo ?: "1")
                        pagination.setListener(this@CategoryListFragment)
                    }
                    else {
                        sectionAdapter?.setData(items)
                        pagination.visibility = View.GONE
                    }
                }
                else {

                    // An empty "content" page keeps the header and pagination next to the empty
                    // view, so paging still works; any other empty result hides both and only
                    // logs.
                    if (newsData == "content") {
                        binding.loadingContainer.visibility = View.VISIBLE
                        binding.emptyContainer.visibility =View.VISIBLE
                        binding.header.visibility = View.VISIBLE
                        binding.pagination.visibility = View.VISIBLE
                        pagination.updatePagination(response.data?.totalCount ?: 0, response.data?.pageNo ?: "1")
                        pagination.setListener(this@CategoryListFragment)
                    }
                    else{
                        binding.loadingContainer.visibility = View.GONE
                        binding.emptyContainer.visibility =View.VISIBLE
                        binding.header.visibility = View.GONE
                        binding.pagination.visibility = View.GONE
                        val errorMessage = response.errorMessage?.trimStart('\n')
                        Logger2.log("DataFragment:: Error $errorMessage")

                    }
                }
                // Sent after every successful response, including empty pages and page changes
                // from onPageSelected.
                lensEventTracker.sendPageEvent(
                    "t1",
                    "bh1",
                    "page",
                    subTitle,
                    "www.media-site.example/",
                    subTitle,
                    "homepage",
                    "Category",
                    "www.media-site.example/hub",
                    "none")
            } else if (response.responseType !== ResponseType.LOADING) {
                // Failure path: clears both loaders, shows the empty view, and reports the error
                // with page "categoryArticles" only while an activity is attached.
                dismissLoader()
                binding.loadingOverlay.visibility = View.GONE
                binding.loadingContainer.visibility = View.GONE
                binding.emptyContainer.visibility = View.VISIBLE
                binding.header.visibility = View.GONE
                binding.pagination.visibility = View.GONE
                val errorMessage = response.errorMessage?.trimStart('\n')
                activity?.let {
                    trackError(
                        it,
                        response.responseType.toString(),
                        errorMessage.toString(),
                        "categoryArticles")
                }
                Logger2.log("DataFragment:: Error $errorMessage")
            } else {
                Logger2.log("DataFragment:: -")
                // Later loads, such as page changes, show loadingOverlay from onPageSelected
                // instead of this loader.
                if (firstLoad) {
                    showLoader()
                    firstLoad = false
                }
            }
        }
    }

    /**
     * Success appends the first component's items to adapterHome, so a repeated fetch adds to the
     * list rather than replacing it; the response menus become the adapter's category list, which
     * may be null. The animation is hidden on success and on failure.
     */
    private suspend fun collectTopNewsArticles() {

        categoryListViewModel.genericMutableSharedFlowStateFlow.collect { response ->
            Logger2.log("DATA: $response")

            if (response.isSuccessful) {

                // Extract items from the response
                val homeItems = response.data?.components?.get(0)?.items
                Logger2.debug("topNewsData", "DataFragment:: Data Update $homeItems")
                homeItems?.let{
                    adapterHome.addComponents(it)
                }
                val categoryList : MutableList<Category>? = response.data?.menus?.map {
                    Category(it.title, it.url, it.target)
                }?.toMutableList()
                adapterHome.setCategoryList(categoryList)
                binding.lottie.visibility = View.GONE
                lensEventTracker.sendPageEvent(
                    "t1",
                    "bh1",
                    AdEventType.PAGE_VIEWED.value,
                    categoryTitle?.title,
                    "www.media-site.example",
                    "home/".plus(categoryTitle?.url?.let { UrlUtils.buildArticleUrl(it) }),
                    "tab",
                    categoryTitle?.title,
                    url =  categoryTitle?.url
                )
            }
            else if (response.responseType !== ResponseType.LOADING) {
                binding.lottie.visibility = View.GONE
                val errorMessage = response.errorMessage?.trimStart('\n')
                // Reports the failure under the page name "homeTopNews".
                trackError(requireActivity(),
                    response.responseType.toString(),
                    errorMessage.toString(),
                    "homeTopNews")

                Logger2.debug("topNewsData", "DataFragment:: Error $errorMessage")
            } else {
                Logger2.debug("topNewsData", "DataFragment:: -")
            }
        }
    }


    /**
     * Builds the same url as fetchCategoryData but with the page of the item offset the
     * pagination widget reports. The overlay marks a page request in progress.
     */
    override fun onPageSelected(offset: String) {
        // Stays visible until collectCategoryData handles the next non-loading response.
        binding.loadingOverlay.visibility = View.VISIBLE
        val url =
            StringBuilder()
                .append(ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing)
                .append(categoryTitle?.url)
                .append("&page=")
                .append(offset.toInt() / pagination.paginationPageLimit + 1).toString()
        if (categoryTitle?.url != null) {
            if (ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing != null) {
                categoryListViewModel.fetchContentData(url)
            }
        }
    }

    /**
     * Sends a section ping and then dispatches the contents and position to the activity for the
     * article view. The slug is split on '/': "india/delhi" gives p1 "india", p2 "delhi", p3 "";
     * "india" gives "india", "india", ""; a null slug gives three empty parts.
     */
    override fun onSectionClicked(position: Int, contents: ArrayList<Contents>) {
        Logger2.log("DataFragment:: onCardItemClicked $contents")

        sharedViewModel.setContentVisible(true)
        val categorySlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        val slugParts = categorySlug?.split("/")
        val sectionIndex2 = sectionIndex
        val scrollPosition2 = scrollPosition.toInt()
        val p1 = if (slugParts?.size ?: 0 > 0) slugParts?.get(0) ?: "" else ""
        val p2 = if (slugParts?.size ?: 0 > 1) slugParts?.get(1) ?: "" else if (slugParts?.size ?: 0 > 0) slugParts?.get(0) ?: "" else ""
        val p3 = if (slugParts?.size ?: 0 > 2) slugParts?.get(2) ?: "" else ""

        val sectionPing = EventSectionPing(
            sectionIndex2,
            scrollPosition2,
            p1, p2, p3

        )

        var title = categoryTitle?.title
        val url = categoryTitle?.url?.let { UrlUtils.buildArticleUrl(it) }
        val pageData = EventPageData(
            "www.media-site.example", title, url

        )

        trackSectionPing(sectionPing, pageData)

        sharedViewModel.dispatchDetails(contents, position, false)
    }

    /**
     * Shared by onSectionClicked, backStackSync and onPause, so every section ping uses the same
     * event type and section.
     */
    fun trackSectionPing(sectionPing: EventSectionPing, pageData: EventPageData) {
        lensEventTracker.trackSectionPing(
            AdEventType.SECTION_PING.value,
            AdSection.PING.value,
            sectionPing,
            pageData
        )
    }

    override fun onConfigClicked(configs: ComponentConfigs) {
        Logger2.log("DailyProgramListingFragment:: onCardItemClicked $configs")
        sharedViewModel.dispatchConfigs(configs)
    }

    override fun onItemClicked(item: EventClickedComponentItem, pageData: EventPageData) {
        lensEventTracker.trackClickedComponent(AdEventType.CLICKED_COMPONENT_ITEM.value,
            AdSection.GENERIC.value,
            item,
            pageData)
    }

    /**
     * Converts the submenu entry into a Title with the same title, url and target, and dispatches
     * it like onTitleClicked.
     */
    override fun onSubMenuClicked(subMenuContent: ConfigMenu) {
        val title = Title(subMenuContent.title, subMenuContent.url, subMenuContent.target)
        sharedViewModel.dispatchTitle(title)
    }

    override fun onTitleClicked(title: Title) {
        Logger2.log("DailyProgramListingFragment:: onCardItemClicked $title")
        sharedViewModel.dispatchTitle(title)
    }

    override fun onSubMenuSelected(subMenuContent: ConfigMenu) {}

    override fun onCategoryClicked(url: String) {
        sharedViewModel.dispatchUrl(url)
    }

    /**
     * Releases the adapters' holders and callbacks and destroys the ads before the view goes, so
     * nothing keeps calling into the destroyed view.
     */
    override fun onDestroyView() {
        adapterHome.clearHolders()
        sectionAdapter?.let {
            it.listener = null
            it.activeHolder?.callback = null
            it.activeHolder = null
        }
        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    /**
     * Looks up the fragment now in content_wrapper, then runs backStackSync in a new IO coroutine
     * that is not tied to this fragment's lifecycle.
     */
    private val viewBackStackListener = FragmentManager.OnBackStackChangedListener {
        val fragment = parentFragmentManager.findFragmentById(R.id.content_wrapper)
        CoroutineScope(Dispatchers.IO).launch {
            backStackSync(fragment)
        }
    }

    /**
     * When a CategoryListFragment is on top again and a name was recorded earlier, this sends the
     * viewed-section event again; when an article fragment is on top, it sends a section ping.
     * Unlike onCreateView, missing values become empty strings here.
     */
    private suspend fun backStackSync(fragment: Fragment?) {

        if (fragment is CategoryListFragment && currentFragmentName != null) {
            var activityIndex = -1
            // The last menu whose url is contained in the category url wins, as in onCreateView;
            // getOrNull below keeps the index lookup from throwing.
            for (i in HomeFragment.menus.indices) {
                if (categoryTitle?.url != null && !(categoryTitle?.url).isNullOrEmpty()) {
                    if (categoryTitle?.url?.let {
                            it.contains(
                                menus[i].url
                            )
                        } == true) {
                        activityIndex = i
                    }
                }
            }
            val sectionName = if (activityIndex == -1) categoryTitle?.title else menus.getOrNull(activityIndex)?.title
            val viewedSection = EventViewedSection(
                sectionName?.let { UrlUtils.slugify(it) } ?: "", categoryTitle?.title?.let { UrlUtils.slugify(it) } ?: "")
            val pageData = EventPageData(
                "www.media-site.example", categoryTitle?.title ?: "", categoryTitle?.url?.let {
                UrlUtils.buildArticleUrl(it)
            } ?: "")
            lensEventTracker.trackViewedSection(
                AdEventType.VIEWED_SECTION.value,
                AdSection.VIEW.value,
                viewedSection,
                pageData
            )
        }

        else if (fragment is ArticleDetailsFragment || fragment is ArticlesFragment) {
            val categorySlug = categoryTitle?.url?.let { extractCategorySlug(it) }
            val slugParts = categorySlug?.split("/")
            val sectionIndex2 = sectionIndex
            val scrollPosition2 = scrollPosition.toInt()
            val p1 = slugParts?.getOrNull(0) ?: ""
            val p2 = slugParts?.getOrNull(1) ?: (slugParts?.getOrNull(0) ?: "")
            val p3 = slugParts?.getOrNull(2) ?: ""

            val sectionPing = EventSectionPing(
                sectionIndex2,
                scrollPosition2,
                p1, p2, p3

            )

            val title = categoryTitle?.title ?: ""
            val url = categoryTitle?.url?.let { UrlUtils.buildArticleUrl(it) } ?: ""
            val pageData = EventPageData(
                "www.media-site.example", title, url

            )

            trackSectionPing(sectionPing, pageData)
        }
        // The name is written on the main thread; a missing fragment keeps the previous name.
        withContext(Dispatchers.Main) {
            currentFragmentName = fragment?.javaClass?.simpleName?:currentFragmentName
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause sends a section ping with the same slug parts as onSectionClicked.
        val categorySlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        val slugParts = categorySlug?.split("/")
        val sectionIndex2 = sectionIndex
        val scrollPosition2 = scrollPosition.toInt()
        val p1 = if (slugParts?.size ?: 0 > 0) slugParts?.get(0) ?: "" else ""
        val p2 = if (slugParts?.size ?: 0 > 1) slugParts?.get(1) ?: "" else if (slugParts?.size ?: 0 > 0) slugParts?.get(0) ?: "" else ""
        val p3 = if (slugParts?.size ?: 0 > 2) slugParts?.get(2) ?: "" else ""

        val sectionPing = EventSectionPing(
            sectionIndex2,
            scrollPosition2,
            p1, p2, p3

        )

        val title = categoryTitle?.title
        val url = categoryTitle?.url?.let { UrlUtils.buildArticleUrl(it) }
        val pageData = EventPageData(
            "www.media-site.example", title, url

        )

        trackSectionPing(sectionPing, pageData)
        // The timer is cancelled and cleared so that onResume starts a new one; sectionIndex is
        // reset only here, after the ping above has read it.
        try {
            if (refreshTimer != null) {
                refreshTimer!!.cancel()
                refreshTimer = null
                sectionIndex = 0
            }
        } catch (e: Exception) {
            Logger2.log("error: $e")
        }

    }


    override fun onResume() {
        super.onResume()
        // onCreateView already started a timer before the first onResume, so this creates one only
        // after onPause has cleared it.
        if (refreshTimer == null) {
            refreshTimer = Timer()
            refreshTimer?.schedule(ArticleViewTimerTask(this), 0, 1000)
        }
        if (activity != null) {
            // The screen view is logged only while attached and when the category has a title.
            categoryTitle?.title?.let { NetworkAwareFragment.logScreenView(it) }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Sets the titleClickEnabled flag on LruMap back to true on every detach.
        kotlin.jvm.internal.LruMap.titleClickEnabled = true
        val fragmentManager = parentFragmentManager
        // Removes the listener that onAttach added.
        fragmentManager.removeOnBackStackChangedListener(viewBackStackListener)
    }

}
