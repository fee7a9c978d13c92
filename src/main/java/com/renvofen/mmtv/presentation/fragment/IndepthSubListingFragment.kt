package com.renvofen.mmtv.presentation.fragment

import adapters.CardItemAdapter
import app.home.adapters.CategoryAdapter
import adapters.HomeAdapter
import adapters.HorizontalBrickAdapter
import adapters.HorizontalTabsAdapter
import adapters.LiveTvBroadcastCardAdapter
import adapters.LiveTvCategoryAdapter
import adapters.LiveTvVideoCardAdapter
import adapters.LiveTvVideoCardSectionAdapter
import adapters.MenuPagerAdapter
import adapters.SectionAdapter
import adapters.SlideShowCardAdapter
import adapters.SlideShowSectionAdapter
import adapters.TitleAdapter
import app.ads.AdManager
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.fragment.collectors.IndepthScrollListener
import base.IndepthTimerTask
import app.fragment.collectors.IndepthSubListingInjectableFragment
import base.ListingStateCollector
import base.MenuTabConfigurator
import base.MenuTabSelectedListener
import base.TopNewsStateCollector
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.IndepthViewModel
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.ui.base.NetworkAwareFragment
import configs.HorizontalConfigClickListener
import ui.binding.FragmentArticleBinding
import dagger.hilt.android.AndroidEntryPoint
import dispatcher.DispatcherProvider
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import network.NetworkManager
import shorts.ShortsSectionAdapter
import shorts.VideoShortsAdapter
import app.analytics2.EventTracker
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.UrlUtils
import utils.UtilsApis
import viewmodels.BottomNavSharedViewModel
import viewmodels.SharedViewModel

@AndroidEntryPoint
class IndepthSubListingFragment : IndepthSubListingInjectableFragment(), CategoryAdapter.CategoryAdapterListener,
    TitleAdapter.TitleAdapterListener, SectionAdapter.CardItemClickListener,
    HorizontalBrickAdapter.ClickListener, LiveTvCategoryAdapter.ClickListener, HorizontalTabsAdapter.ClickListener,
    HorizontalConfigClickListener, VideoShortsAdapter.ClickListener, ShortsSectionAdapter.ClickListener,
    CardItemAdapter.ClickListener, LiveTvVideoCardSectionAdapter.ClickListener,
    LiveTvVideoCardAdapter.ClickListener, SlideShowSectionAdapter.ClickListener, SlideShowCardAdapter.ClickListener,
    HomeAdapter.ClickListener, LiveTvBroadcastCardAdapter.ClickListener, PaginationWidget.PaginationListener {

    var currentPage: String = "1"
    lateinit var binding: FragmentArticleBinding
    var adapter: CategoryAdapter? = null
    lateinit var adapterHome: HomeAdapter
    val viewModel: IndepthViewModel by viewModels()
    var subMenuContent: ConfigMenu? = null
    lateinit var sharedViewModel: SharedViewModel
    var scrollPosition = 0
    var timer: Timer? = null
    lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var lensEventTracker: EventTracker

    companion object {
        @JvmStatic
        fun trackErrorOccurred(
            fragment: IndepthSubListingFragment,
            context: ContextWrapper,
            errorType: String,
            errorMessage: String,
            pageUrl: String
        ) {
            // Attribute names come from AnalyticsKey and the values are the arguments passed in.
            // The same details are also written to the local log.
            val error = Properties()
            error.addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
            error.addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
            error.addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)
            MoEAnalyticsHelper.trackEvent(context, "Error Occurred", error)
            Logger.logEvent(
                "ErrorOccurred",
                "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl"
            )
        }
    }

    override fun onPageReload() {
        networkManager.checkConnection()

        // A null connection state counts as disconnected.
        if (networkManager.isConnected.value == true) {
            // Reloads the page the user was on, not the first page.
            currentPage = currentPage
            subMenuContent?.url?.let { viewModel.fetchIndepthSubListing(it, currentPage) }
            UtilsApis.apiLinks.firstOrNull()?.apiForTopNewsInSearchResults?.let {
                viewModel.fetchTopNewsData(it)
            }
        } else {
            showNoNetworkError()
        }
    }

    override fun onItemClicked(clickedComponent: EventClickedComponentItem, pageData: EventPageData) {
        lensEventTracker.trackEvent(
            AdEventType.CLICKED_COMPONENT_ITEM.value,
            AdSection.GENERIC.value,
            clickedComponent,
            pageData
        )
    }

    override fun onCardItemClicked(position: Int, contents: ArrayList<*>) {
        Logger.log("IndepthSubListingFragment:: onCardItemClicked $contents")
        with(sharedViewModel) {
            setCardClicked(true)
            openCardDetail(contents, position, false)
        }
    }

    override fun onConfigClicked(config: ComponentConfigs?) {
        Logger.log("IndepthSubListingFragment:: onCardItemClicked $config")
        with(sharedViewModel) {
            onConfigSelected(config)
        }
    }

    override fun onMenuClicked(config: ConfigMenu?) {

    }

    override fun onSubMenuClicked(subMenuContent: ConfigMenu) {
        with(sharedViewModel) {
            openTitle(Title(subMenuContent.title, subMenuContent.url, subMenuContent.target))
        }
    }

    override fun onSubMenuSelected(subMenuContent: ConfigMenu) {
        TODO("Not yet implemented")
    }

    override fun onTitleClicked(title: Title?) {
        Logger.log("IndepthSubListingFragment:: onCardItemClicked $title")
        with(sharedViewModel) {
            openTitle(title)
        }
    }

    override fun onSeeAll(position: Int, contents: ArrayList<*>) {
        Logger.log("DataFragment:: onCardItemClicked $contents")
        with(sharedViewModel) {
            openCardDetail(contents, position, false)
        }
    }

    override fun onPageChanged(offset: String) {
        val totalLength = offset.toInt()
        // The offset is a count of items already passed, so it is turned into a one-based page
        // number. With a limit of 10, offset 0 gives page 1 and offset 20 gives page 3. A
        // non-numeric offset throws a NumberFormatException, and a page limit of zero throws an
        // ArithmeticException.
        currentPage = (totalLength / binding.pagination.paginationPageLimit + 1).toString()
        subMenuContent?.url?.let { viewModel.fetchIndepthSubListing(it, currentPage) }
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onCategoryClicked(url: String) {
        with(sharedViewModel) {
            openCategory(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The fragment reads its content descriptor from the "INDEPTH_KEY" argument. When
            // there are no arguments, subMenuContent stays null and no listing is fetched.
            subMenuContent = it.getSerializable("INDEPTH_KEY") as ConfigMenu?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Any timer left from an earlier view is cancelled before a new one is scheduled further
        // down.
        timerCancel()
        binding = FragmentArticleBinding.inflate(inflater, container, false)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        bottomNavSharedViewModel =
            ViewModelProvider(requireActivity()).get(BottomNavSharedViewModel::class.java)
        binding.sectionRecycler.layoutManager =
            LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        val title = subMenuContent?.title
        binding.titleText.text = title
        binding.toolbarTitle.text = title
        val urlFetched = subMenuContent?.url
        // The card-clicked flag is reset each time the view is created. onCardItemClicked sets it
        // to true.
        sharedViewModel.setCardClicked(false)
        // The adapter holds only a WeakReference to this fragment as its listener. Its label is
        // built as categoryTitle/title.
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
                // The top-news list sits inside the nested scroll view. Only the outer view
                // scrolls, so this list lays out at full height.
                override fun canScrollVertically(): Boolean {
                    // Disable scrolling
                    return false
                }
            }
        binding.homeRecycler.layoutManager = layoutManagerHome
        adapterHome = HomeAdapter(
            activity as MainActivity,
            arrayListOf(),
            title,
            adManagerHelper,
            false
        )
        adapterHome.sectionClickListener = (this)
        adapterHome.titleClickListener = (this)
        adapterHome.categoryClickListener = (this)
        adapterHome.brickClickListener = (this)
        adapterHome.liveTvCategoryClickListener = (this)
        adapterHome.tabsClickListener = (this)
        adapterHome.configClickListener = (this)
        adapterHome.shortsClickListener = (this)
        adapterHome.shortsSectionClickListener = (this)
        adapterHome.cardItemClickListener = (this)
        adapterHome.liveTvSectionClickListener = (this)
        adapterHome.liveTvCardClickListener = (this)
        adapterHome.slideShowSectionClickListener = (this)
        adapterHome.slideShowCardClickListener = (this)
        binding.homeRecycler.adapter = adapterHome
        // currentPage keeps its value, so a recreated view fetches the same page that was last
        // shown rather than page 1.
        currentPage = currentPage

        subMenuContent?.url?.let { viewModel.fetchIndepthSubListing(it, currentPage) }
        UtilsApis.apiLinks.firstOrNull()?.apiForTopNewsInSearchResults?.let {
            viewModel.fetchTopNewsData(it)
        }

        // These collectors run on scopes that are not tied to the fragment lifecycle, so nothing
        // here cancels them when the view is destroyed.
        CoroutineScope(dispatcherProvider.dispatcher()).launch(
            block = ListingStateCollector(this@IndepthSubListingFragment, null)
        )

        CoroutineScope(dispatcherProvider.dispatcher()).launch(
            block = TopNewsStateCollector(this@IndepthSubListingFragment, null)
        )

        //ads
        val categoryPath: String? = "${subMenuContent?.categoryTitle}/$title"
        // The interpolated string is never null, so the "indepth" fallback is not reached. Missing
        // values appear as "null" in the path. Example: "News / Kerala" becomes "news-/-kerala".
        val categoryName =
            categoryPath?.lowercase(Locale.ROOT)?.replace(" ", "-") ?: "indepth"
        var topADUnitName: String?
        var topUrl: String? = subMenuContent?.url
        val pageTitle: String? = subMenuContent?.title
        if (topUrl != null) {
            // The top (LB1) and bottom (LB4) banners both use the unit name derived from the same
            // URL. Each one loads only when that unit name and the page title are both non-null.
            topADUnitName = UrlUtils.getAdUnitName(topUrl)
            if ((topADUnitName != null) && (pageTitle != null)) {
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.topAdFrame,
                    "lb1/${categoryName}", "indepth", "", "",
                    "top", "Banner Ad", "LB1", topADUnitName, pageTitle
                )
            }
        }
        // Same URL as for the top banner, read again for the bottom slot.
        topUrl = subMenuContent?.url
        if (topUrl != null) {
            topADUnitName = UrlUtils.getAdUnitName(topUrl)
            if ((topADUnitName != null) && (pageTitle != null)) {
                adManagerHelper.loadBannerAd(
                    requireActivity(), binding.bottomAdFrame,
                    "lb4/${categoryName}", "indepth", "", "",
                    "bottom", "Banner Ad", "LB4", topADUnitName, pageTitle
                )
            }
        }
        sharedViewModel.homeFragment?.attachAdManager(adManagerHelper)
        activity?.let {
            adManagerHelper.loadPageAd(
                it,
                categoryName,
                "",
                "indepth", subMenuContent?.title, bottomNavSharedViewModel, false
            )
        }
        binding.nestedScrollView.setOnScrollChangeListener(IndepthScrollListener(this@IndepthSubListingFragment))
        timer = Timer()
        // Runs the task once a second with no initial delay. onPause cancels the timer and
        // onCreateView calls timerCancel(), so repeated view creation does not stack timers.
        timer!!.schedule(IndepthTimerTask(this@IndepthSubListingFragment), 0, 1000)
        // Dynamically create tabs based on the menu list
        binding.tabLayout.removeAllTabs() // Clear existing tabs
        // One empty tab is added per menu entry. MenuTabConfigurator fills the tabs in when the
        // mediator attaches below.
        HomeFragment.menus.forEach { libraryMenu ->
            val tab = binding.tabLayout.newTab()
            binding.tabLayout.addTab(tab)
        }
        // Set up the menu pager
        if (activity != null) {
            val viewPagerAdapter = MenuPagerAdapter(this, HomeFragment.menus.size)
            // Swiping is disabled, so pages change only through tab selection.
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.adapter = viewPagerAdapter
        }
        onViewsInitialized()

        binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // Passing false for autoRefresh means the tabs are not rebuilt if the pager adapter's data
        // changes after this point.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false, MenuTabConfigurator(HomeFragment.menus, 0)).attach()


        val clickUrl  = subMenuContent?.url?.split("/")?.get(4).toString()
        val tabPosition =
            HomeFragment.menus.indexOfFirst { it.title.lowercase(Locale.ROOT) == clickUrl.lowercase(Locale.ROOT) }

        // When no menu title matches the URL segment, the tab strip is hidden instead of falling
        // back to the first tab.
        if (tabPosition == -1) {
            binding.tabLayout.visibility =
                View.GONE
        } else {
            // Jumps straight to the matching tab without a page animation.
            binding.viewPager.setCurrentItem(
                tabPosition,
                false
            )
        }
        // Handle tab selection changes
        binding.tabLayout.addOnTabSelectedListener(MenuTabSelectedListener(this))

        return binding.root
    }

    override fun onDestroyView() {
        // Releases the adapter and drops the adapter's listener reference so they do not keep this
        // fragment alive after its view is gone.
        adapterHome.release()
        adapter?.listenerReference = null
        // Ads loaded in onCreateView are torn down together with the view.
        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        try {
            // A cancelled Timer cannot be rescheduled, so the field is cleared. scrollPosition
            // goes back to 0 along with it.
            timer?.let {
                it.cancel()
                timer = null
                scrollPosition = 0
            }
        } catch (e : Exception) {
            Logger.log("error: $e")
        }
    }

    override fun onResume() {
        super.onResume()
        // A screen view is logged only when a title is present.
        subMenuContent?.title?.let { title ->
            NetworkAwareFragment.logScreenView(
                title
            )
        }
    }
}
