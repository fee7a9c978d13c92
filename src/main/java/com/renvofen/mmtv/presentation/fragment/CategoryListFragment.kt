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
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.CategoryListViewModel
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel
import adapters.ArticleAdapter
import adapters.CategoryAdapter
import adapters.CategoryPagerAdapter
import adapters.GridArticleAdapter
import adapters.HomeAdapter
import adapters.HorizontalImageAdapter
import adapters.ListingAdapter
import adapters.LiveTvAdapter
import adapters.ProgramAdapter
import adapters.RelatedVideosAdapter
import adapters.SectionAdapter
import adapters.SquareImageAdapter
import ads.AdManagerHelper
import analytics.ScreenTracker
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
import lensactions.MessageAction
import lensevents.EventProperties
import lensinit.LensSdk
import listeners.ConfigClickListener
import logging.AppLogger
import network.NetworkManager
import app.home.adapters.SubMenuAdapter
import submenu.TitleAdapter
import tracking.LensEventTracker
import ui.ArticleDetailsFragment
import app.fragment.collectors.ArticleViewTimerTask
import app.fragment.collectors.AbstractInjectableFragmentC
import ui.DetailsFragment
import app.analytics.events.ApiConfig
import util.ErrorKeys
import util.EventUtils
import util.LensEventName
import util.LensEventType
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel

@AndroidEntryPoint
class CategoryListFragment : AbstractInjectableFragmentC(), CategoryAdapter.Listener, ArticleAdapter.Listener, LiveTvAdapter.Listener,
    GridArticleAdapter.Listener, ConfigClickListener, SubMenuAdapter.Listener, TitleAdapter.Listener,
    SquareImageAdapter.Listener, HorizontalImageAdapter.Listener, ListingAdapter.Listener, SectionAdapter.Listener,
    ProgramAdapter.Listener, HomeAdapter.Listener, RelatedVideosAdapter.Listener, PaginationWidget.PageChangeListener {

    private lateinit var binding: ArticleListBinding

    private var sectionAdapter: SectionAdapter? = null
    private var sectionIndex: Int = 0

    private var categoryTitle: Title? = null
    private var scrollPosition: Float = 0f
    private var currentFragmentName: String? = null

    val categoryListViewModel: CategoryListViewModel by viewModels()

    private var savedPosition: Int = 0
    private var lastPosition: Int = 0
    private var refreshTimer: Timer? = null
    private var menus: List<Menu> = emptyList()
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel
    private var firstLoad: Boolean = true
    @Inject
    lateinit var dispatcherProvider: DispatcherProvider
    private lateinit var pagination: PaginationWidget

    private lateinit var adapterHome: HomeAdapter
    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var adManagerHelper: AdManagerHelper

    @Inject
    lateinit var lensEventTracker: LensEventTracker

    private val cacheSize = 8

    companion object {
        /**
         * Returns null when the url has no "/mnews/" segment. Otherwise it returns the lowercased
         * tail with separators turned into single dashes; slashes are kept. For example
         * ".../mnews/Kerala News&x" gives "kerala-news-x", and ".../mnews/kerala/politics" gives
         * "kerala/politics".
         */
        fun extractCategorySlug(url: String): String? {
            val indexOfMnews = url.indexOf("/mnews/")
            if (indexOfMnews == -1) return null

            val finalPortion = url.substring(indexOfMnews + "/mnews/".length)
            // Spaces are already turned into dashes before the split, so in practice only '|' and
            // '&' split here. Inside a character class '|' is a literal, not alternation.
            val pattern = Pattern.compile("[ |&]")
            // Lowercasing here follows the device's default locale, while tab titles below are
            // compared with Locale.ROOT.
            val normalized = finalPortion.lowercase(Locale.getDefault()).replace(" ", "-")
            val splitValues = normalized.split(pattern)

            var slug = splitValues.joinToString(separator = "-")
            // A single replace can leave doubled dashes, because matches don't overlap, so the
            // loop repeats until none remain. For example "a - b" becomes "a---b", then "a--b",
            // then "a-b".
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
        val eventProperties = EventProperties()
        eventProperties.put(errorType, ErrorKeys.ERROR_TYPE.value)
        eventProperties.put(errorMessage, ErrorKeys.ERROR_MESSAGE.value)
        eventProperties.put(pageUrl, ErrorKeys.PAGE_URL.value)

        // Track an error event
        val sdkComponents = LensSdk.components
        // The error event goes out only when the SDK components exist. The log line below is
        // written either way.
        if (sdkComponents != null) {
            // The event is wrapped in an action so the SDK's coordinator decides when trackEvent
            // runs.
            val errorMessageAction = MessageAction("TRACK_EVENT", false) {
                sdkComponents.trackEvent(contextWrapper, "Error Occurred", eventProperties)
            }
            // Send the action to the SDK's coordinator
            sdkComponents.coordinator.dispatch(errorMessageAction)
        }
        AppLogger.log("ErrorOccurred", "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl")
    }

    /**
     * Registered here and removed in onDetach, so back-stack tracking covers the whole attached
     * period.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.addOnBackStackChangedListener(viewBackStackListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Expects a serializable Title under "CATEGORY_LIST_KEY". If it is missing,
            // categoryTitle stays null and the url-dependent steps below are skipped.
            categoryTitle = arguments!!.getSerializable("CATEGORY_LIST_KEY") as Title?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ArticleListBinding.inflate(inflater, container, false)
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        bottomNavSharedViewModel = ViewModelProvider(requireActivity())[BottomNavSharedViewModel::class.java]
        sharedViewModel.setDetailOpened(false)
        menus = HomeFragment.menus
        binding.tabLayout.removeAllTabs()
        var isMenuType = false
        var activityIndex = -1

        // Matches a menu whose url is contained in the category url, for example menu
        // "/mnews/kerala" inside ".../mnews/kerala/politics". A later match overwrites an earlier
        // one, so the last matching menu wins.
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
            val newTab = binding.tabLayout.newTab()
            newTab.text = menu.title
            binding.tabLayout.addTab(newTab)
        }

        // Track the section view once the binding is ready.
        val sectionName = if (activityIndex == -1) categoryTitle?.title else menus[activityIndex].title
        val viewedSection = EventViewedSection(sectionName?.let { EventUtils.formatSectionName(it) }, categoryTitle?.title?.let { EventUtils.formatSectionName(it) })
        val pageData = EventPageData( "www.media-site.example", categoryTitle?.title, categoryTitle?.url?.let {
            EventUtils.pagePath(
                it
            )
        })
        lensEventTracker.sendViewedSection(
            LensEventName.VIEWED_SECTION.value,
            LensEventType.VIEW.value,
            viewedSection,
            pageData
        )

        val activity = activity

        if (activity != null) {

            val adapter = CategoryPagerAdapter(
                this,
                HomeFragment.menus.size
            )
            // Swiping is off, so pages change only through the tabs or setCurrentItem.
            binding.pager.isUserInputEnabled = false
            binding.pager.adapter = adapter
        }
        dismissLoader()

        val menuData = HomeFragment.menus
        // -1 is ViewPager2's default limit value, which leaves offscreen pages to the
        // RecyclerView's own caching.
        binding.pager.offscreenPageLimit = -1
        // attach() removes the tabs added above and recreates one per pager page. It needs the
        // pager adapter set above, and menuData must have at least as many entries as the adapter
        // count.
        val tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout, binding.pager,
            false, false
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = menuData[position].title
        }
        tabLayoutMediator.attach()

        // The tab is found by case-insensitive title. If titles repeat, the first tab with the
        // same title is chosen, which can differ from activityIndex.
        val selectedTabPosition = menus.indexOfFirst {
            if (isMenuType) {
                it.title.lowercase(Locale.ROOT) == menus[activityIndex].title.lowercase(Locale.ROOT)
            }
            else {
                it.title.lowercase(Locale.ROOT) == ""
            }
        }

        // With no matching tab the strip is hidden and the pager stays on its first page.
        if (selectedTabPosition == -1) {
            binding.tabLayout.visibility = View.GONE
        }
        else {
            binding.pager.setCurrentItem(selectedTabPosition, false)
        }
         binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

         val homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]

        val context = context
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        var title: String? = "";
        if (categoryTitle?.title != null ) title = categoryTitle?.title
        binding.titleText.text = title
        val url = categoryTitle?.url
        binding.list.layoutManager = layoutManager
        // The cast requires the host to be MainActivity. The fragment is passed weakly, so the
        // adapter does not keep it alive.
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
        adapterHome = HomeAdapter(
            activity as MainActivity,
            ArrayList(), categoryTitle?.title, adManagerHelper, false
        )
        // The fragment handles every adapter callback itself.
        adapterHome.onConfigClicked = this
        adapterHome.onSectionClicked = this
        adapterHome.onTitleClicked = this
        adapterHome.onSubMenuClicked = this
        adapterHome.onCategoryItemClickListener = this
        adapterHome.onArticleItemClickListener = this
        adapterHome.onLiveTvClickListener = this
        adapterHome.onGridArticleItemClickListener = this
        adapterHome.onSquareImageItemClickListener = this
        adapterHome.onHorizontalImageItemClickListener = this
        adapterHome.onListingItemClickListener = this
        adapterHome.onProgramItemClickListener = this
        adapterHome.onRelatedVideosItemClickListener = this
        adapterHome.onCategorySelectedListener = this
        binding.secondaryList.adapter = adapterHome

        pagination = binding.root.findViewById(R.id.paginator)
        // The offset is kept for section pings, which truncate it to an Int.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            scrollPosition = v.scrollY.toFloat()
        })

        // Fetch category data
        fetchCategoryData()
        // Collect the category data and top news articles.
        CoroutineScope(dispatcherProvider.main()).launch {
            collectCategoryData()
        }
        CoroutineScope(dispatcherProvider.main()).launch {
            collectTopNewsArticles()
        }
        // Show the ad containers
        binding.adLayout.visibility = View.VISIBLE
        binding.adLayoutTopNews.visibility = View.VISIBLE

        val adSlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        AppLogger.log("category list: lb1/$adSlug ")
        // LB1 goes to the top container and LB4 to the bottom one. Each loads only when both the
        // url and the title are present.
        categoryTitle?.url?.let { EventUtils.pagePath(it) }?.let { pagePath ->
            categoryTitle?.title?.let { sectionTitle ->
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.adLayout, "lb1/$adSlug", "section", "", "", "top",
                    "Banner Ad", "LB1", pagePath, sectionTitle
                )
            }
        }
        categoryTitle?.url?.let { EventUtils.pagePath(it) }?.let { pagePath ->
            categoryTitle?.title?.let { sectionTitle ->
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.adLayoutTopNews, "lb4/$adSlug", "section", "", "", "bottom",
                    "Banner Ad", "LB4", pagePath, sectionTitle
                )
            }
        }

        // Fires every 1000 ms starting at once, on the Timer's own thread. onPause cancels it.
        refreshTimer = Timer()
        refreshTimer?.schedule(ArticleViewTimerTask(this), 0, 1000)

        val categorySlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        val homeFragment = sharedViewModel.homeFragment
        homeFragment?.attachAdManager(adManagerHelper)

        // Page-level ads need a resolved slug.
        activity?.let {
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

    override fun checkNetworkAndLoad() {
        networkManager.checkConnection()
        // A null connection value is treated as offline.
        if (networkManager.isConnected.value == true) {
            fetchCategoryData()
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Always requests page 1. The category request is made only when both the category url and the
     * listing API are present. Top news is fetched regardless of the category url.
     */
    fun fetchCategoryData() {
        // The url is the listing base plus the category url plus "&page=1", for example base +
        // "/mnews/kerala" + "&page=1".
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

    private suspend fun collectCategoryData() {
        categoryListViewModel.mutableSharedFlowStateFlow.collect { response ->
            AppLogger.log("DATA: $response")
            if (response.isSuccessful) {
                val section = response.data?.components?.get(0)?.section
                val items = section?.items
                binding.loadingContainer.visibility = View.GONE
                binding.progress.visibility =View.GONE
                val subTitle = categoryTitle?.title
                val newsData = section?.uid
                if (items?.isNotEmpty() == true) {
                    binding.loadingContainer.visibility = View.VISIBLE
                    binding.paginator.visibility = View.VISIBLE
                    binding.header.visibility = View.VISIBLE
                    binding.emptyContainer.visibility = View.GONE
                    // The section uid picks the layout. "breaking_news" hides the header and
                    // paginator, "content" wires up pagination, and any other uid hides the
                    // paginator.
                    if (newsData == "breaking_news") {
                        binding.header.visibility = View.GONE
                        binding.paginator.visibility = View.GONE
                        sectionAdapter?.setData(items)
                    }
                    else if (newsData == "content"){
                        sectionAdapter?.setData(items)
                        pagination.setPointPagination(null, response.data, null)
                        pagination.onPageChanged(this@CategoryListFragment)
                    }
                    else {
                        sectionAdapter?.setData(items)
                        pagination.visibility = View.GONE
                    }
                }
                else {

                    // A "content" section with no items still shows the paginator, so the user can
                    // move to another page.
                    if (newsData == "content") {
                        binding.loadingContainer.visibility = View.VISIBLE
                        binding.emptyContainer.visibility =View.VISIBLE
                        binding.header.visibility = View.VISIBLE
                        binding.paginator.visibility = View.VISIBLE
                        pagination.setPointPagination(null, response.data, null)
                        pagination.onPageChanged(this@CategoryListFragment)
                    }
                    else{
                        binding.loadingContainer.visibility = View.GONE
                        binding.emptyContainer.visibility =View.VISIBLE
                        binding.header.visibility = View.GONE
                        binding.paginator.visibility = View.GONE
                        val errorMessage = response.errorMessage?.trimStart('\n')
                        AppLogger.log("DataFragment:: Error $errorMessage")

                    }
                }
                // Sent on every successful emission, including empty ones.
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
                binding.loadingContainer.visibility = View.GONE
                binding.emptyContainer.visibility = View.VISIBLE
                binding.header.visibility = View.GONE
                binding.paginator.visibility = View.GONE
                val errorMessage = response.errorMessage?.trimStart('\n')
                activity?.let {
                    trackError(
                        it,
                        response.responseType.toString(),
                        errorMessage.toString(),
                        "categoryArticles")
                }
                AppLogger.log("DataFragment:: Error $errorMessage")
            } else {
                AppLogger.log("DataFragment:: -")
                // The loader is shown only for the first LOADING emission. Later page loads rely
                // on the loading overlay.
                if (firstLoad) {
                    showLoaderNoAnimation()
                    firstLoad = false
                }
            }
        }
    }

    private suspend fun collectTopNewsArticles() {

        categoryListViewModel.genericMutableSharedFlowStateFlow.collect { response ->
            AppLogger.log("DATA: $response")

            if (response.isSuccessful) {

                // Extract items from the response
                val homeItems = response.data?.components?.get(0)?.items
                AppLogger.log("topNewsData", "DataFragment:: Data Update $homeItems")
                homeItems?.let{
                    adapterHome.setData("topNewsArticles", it)
                }
                // Stays null when the response has no menus, and is passed on as null.
                val categoryList : MutableList<Category>? = response.data?.menus?.map {
                    Category(it.title, it.url, it.target)
                }?.toMutableList()
                adapterHome.setCategoryList(categoryList)
                binding.lottie.visibility = View.GONE
                lensEventTracker.sendPageEvent(
                    "t1",
                    "bh1",
                    LensEventName.PAGE_VIEWED.value,
                    categoryTitle?.title,
                    "www.media-site.example",
                    "home/".plus(categoryTitle?.url?.let { EventUtils.pagePath(it) }),
                    "tab",
                    categoryTitle?.title,
                    url =  categoryTitle?.url
                )
            }
            else if (response.responseType !== ResponseType.LOADING) {
                binding.lottie.visibility = View.GONE
                val errorMessage = response.errorMessage?.trimStart('\n')
                trackError(requireActivity(),
                    response.responseType.toString(),
                    errorMessage.toString(),
                    "homeTopNews")

                AppLogger.log("topNewsData", "DataFragment:: Error $errorMessage")
            } else {
                AppLogger.log("topNewsData", "DataFragment:: -")
            }
        }
    }


    /**
     * Builds the same url as fetchCategoryData but takes the page number from the pagination
     * widget. The overlay marks a page request in progress.
     */
    override fun loadNextPage(offset: String) {
        binding.loadingOverlay.visibility = View.VISIBLE
        val url =
            StringBuilder()
                .append(ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing)
                .append(categoryTitle?.url)
                .append("&page=")
                .append(pagination.getPageNo()).toString()
        if (categoryTitle?.url != null) {
            if (ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing != null) {
                categoryListViewModel.fetchContentData(url)
            }
        }
    }

    override fun onSectionClicked(position: Int, contents: ArrayList<*>) {
        AppLogger.log("DataFragment:: onCardItemClicked $contents")

        sharedViewModel.setDetailOpened(true)
        val categorySlug = categoryTitle?.url?.let { extractCategorySlug(it) }
        val slugParts = categorySlug?.split("/")
        val sectionIndex2 = sectionIndex
        val scrollPosition2 = scrollPosition.toInt()
        // The elvis binds tighter than '>', so a null list counts as size 0. For
        // "kerala/politics", p1 is "kerala", p2 is "politics" and p3 is empty. For a single part
        // "kerala", p1 and p2 are both "kerala".
        val p1 = if (slugParts?.size ?: 0 > 0) slugParts?.get(0) ?: "" else ""
        val p2 = if (slugParts?.size ?: 0 > 1) slugParts?.get(1) ?: "" else if (slugParts?.size ?: 0 > 0) slugParts?.get(0) ?: "" else ""
        val p3 = if (slugParts?.size ?: 0 > 2) slugParts?.get(2) ?: "" else ""

        val sectionPing = EventSectionPing(
            sectionIndex2,
            scrollPosition2,
            p1, p2, p3

        )

        var title = categoryTitle?.title
        val url = categoryTitle?.url?.let { EventUtils.pagePath(it) }
        val pageData = EventPageData(
            "www.media-site.example", title, url

        )

        // The ping is sent before the section opens, so it records the scroll position of the list
        // being left.
        trackSectionPing(sectionPing, pageData)

        sharedViewModel.openSection(contents, position, false)
    }

    fun trackSectionPing(sectionPing: EventSectionPing, pageData: EventPageData) {
        lensEventTracker.sendSectionPing(
            LensEventName.SECTION_PING.value,
            LensEventType.PING.value,
            sectionPing,
            pageData
        )
    }

    override fun onConfigClicked(configs: ComponentConfigs) {
        AppLogger.log("DailyProgramListingFragment:: onCardItemClicked $configs")
        sharedViewModel.openConfig(configs)
    }

    override fun onItemClicked(item: EventClickedComponentItem, pageData: EventPageData) {
        lensEventTracker.sendClickedComponentItem(LensEventName.CLICKED_COMPONENT_ITEM.value,
            LensEventType.GENERIC.value,
            item,
            pageData)
    }

    override fun onSubMenuClicked(subMenuContent: ConfigMenu) {
        val title = Title(subMenuContent.title, subMenuContent.url, subMenuContent.target)
        sharedViewModel.openTitle(title)
    }

    override fun onTitleClicked(title: Title) {
        AppLogger.log("DailyProgramListingFragment:: onCardItemClicked $title")
        sharedViewModel.openTitle(title)
    }

    override fun onSubMenuSelected(subMenuContent: ConfigMenu) {}

    override fun onCategoryClicked(url: String) {
        sharedViewModel.openCategory(url)
    }

    /**
     * The callbacks and the active holder are cleared so the adapter no longer refers to this
     * fragment once its view is gone.
     */
    override fun onDestroyView() {
        adapterHome.release()
        sectionAdapter?.let {
            it.listener = null
            it.activeHolder?.callback = null
            it.activeHolder = null
        }
        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    /**
     * Built during construction, so it already exists when onAttach registers it. onDetach removes
     * it.
     */
    private val viewBackStackListener = FragmentManager.OnBackStackChangedListener {
        val fragment = parentFragmentManager.findFragmentById(R.id.navHostFragmentContainer)
        // Tracking runs on IO, so a back-stack change does not wait for the event calls.
        CoroutineScope(Dispatchers.IO).launch {
            backStackSync(fragment)
        }
    }

    /**
     * Runs off the main thread. It sends a viewed-section event on returning to a category list,
     * but only after an earlier change has recorded a fragment name. Leaving for a details screen
     * sends a section ping instead.
     */
    private suspend fun backStackSync(fragment: Fragment?) {

        if (fragment is CategoryListFragment && currentFragmentName != null) {
            var activityIndex = -1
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
            // Unlike onCreateView, missing values are sent as empty strings here.
            val sectionName = if (activityIndex == -1) categoryTitle?.title else menus.getOrNull(activityIndex)?.title
            val viewedSection = EventViewedSection(
                sectionName?.let { EventUtils.formatSectionName(it) } ?: "", categoryTitle?.title?.let { EventUtils.formatSectionName(it) } ?: "")
            val pageData = EventPageData(
                "www.media-site.example", categoryTitle?.title ?: "", categoryTitle?.url?.let {
                EventUtils.pagePath(it)
            } ?: "")
            lensEventTracker.sendViewedSection(
                LensEventName.VIEWED_SECTION.value,
                LensEventType.VIEW.value,
                viewedSection,
                pageData
            )
        }

        else if (fragment is ArticleDetailsFragment || fragment is DetailsFragment) {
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
            val url = categoryTitle?.url?.let { EventUtils.pagePath(it) } ?: ""
            val pageData = EventPageData(
                "www.media-site.example", title, url

            )

            trackSectionPing(sectionPing, pageData)
        }
        // The name is written on the main thread. A null fragment keeps the previously recorded
        // name.
        withContext(Dispatchers.Main) {
            currentFragmentName = fragment?.javaClass?.simpleName?:currentFragmentName
        }
    }

    /**
     * Every pause sends a section ping with the current index and scroll position, then stops the
     * timer.
     */
    override fun onPause() {
        super.onPause()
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
        val url = categoryTitle?.url?.let { EventUtils.pagePath(it) }
        val pageData = EventPageData(
            "www.media-site.example", title, url

        )

        trackSectionPing(sectionPing, pageData)
        try {
            if (refreshTimer != null) {
                refreshTimer!!.cancel()
                refreshTimer = null
                // The index resets only when a running timer was stopped.
                sectionIndex = 0
            }
        } catch (e: Exception) {
            AppLogger.log("error: $e")
        }

    }


    override fun onResume() {
        super.onResume()
        if (activity != null) {
            categoryTitle?.title?.let { ScreenTracker.logScreenView(it) }
        }
    }

    override fun onDetach() {
        super.onDetach()
        kotlin.jvm.internal.l_2.b = true
        val fragmentManager = parentFragmentManager
        fragmentManager.removeOnBackStackChangedListener(viewBackStackListener)
    }

}
