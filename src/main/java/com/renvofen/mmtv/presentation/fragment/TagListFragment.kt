/*
 * Shows a paged article list for one tag or one author, with a row of section tabs, banner and
 * anchor ads, and click handling for the list adapters. onCreate reads the selected Title and the
 * tag-or-author flag from the arguments. onCreateView uses them to build the tabs and pager from
 * HomeFragment.menus, preselect a tab matching the title's URL, wire both RecyclerView adapters to
 * this fragment, request the first page through TagListViewModel and start the collectors. Adapter
 * callbacks are forwarded to the activity-scoped SharedViewModel, while PaginationWidget
 * selections fetch again with a new offset. onDestroyView detaches listeners and destroys the ads
 * that onCreateView loaded.
 */
package com.renvofen.mmtv.presentation.fragment

import app.home.adapters.ComponentAdapter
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
import app.ads.AdManager
import app.ui.base.NetworkAwareFragment
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel
import com.renvofen.mmtv.presentation.viewmodel.TagListViewModel
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.TagListBinding
import dispatcher.DispatcherProvider
import app.fragment.collectors.HiltDetailFragmentBase
import app.fragment.collectors.TabSelectionListener
import app.home.holder.CarouselAdapter
import app.home.holder.ContentListAdapter
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import home.holder.ContentSelectListener
import logging.Logger2
import network.NetworkManager
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel
import app.analytics2.LensEventTracker
import app.fragment.collectors.TagListContentsLoader
import app.fragment.collectors.tagListLoadLambda
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.ApiConfig
import app.analytics.events.UrlUtils
import com.moengage.core.Properties
import lensactions.MessageAction
import lensinit.LensSdk

@AndroidEntryPoint
class TagListFragment : HiltDetailFragmentBase(),
    TitledListAdapter.ContentActionListener, ThumbnailAdapter.ThumbnailListener,
    ContentAdapter2.ContentListener, ContentCardAdapter.ContentClickListener,
    ContentSelectListener, CarouselAdapter.CarouselListener,
    ContentListAdapter.ContentListener,
    HomeContentAdapter.ContentClickListener, ListCardAdapter.ListClickListener,
    HomeContentAdapter2.ContentClickListener, SubMenuAdapter.SubMenuClickListener,
    ComponentAdapter.ComponentActionListener, SubMenuAdapter3.SubMenuListener,
    PaginationWidget.OnPageSelectedListener{
    /**
     * Assigned in onCreateView; onDestroyView calls into it without a check, so the view must have
     * been created first.
     */
    lateinit var adapterHome: ComponentAdapter
    var tagAdapter: HomeContentAdapter2? = null
    lateinit var binding: TagListBinding
    var pageNumber = 0
    var pageLimit = 0
    var selectedTitle: Title? = null
    lateinit var sharedViewModel: SharedViewModel
    lateinit var pagination: PaginationWidget
    private lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel
    @Inject lateinit var dispatcherProvider: DispatcherProvider
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var adManagerHelper: AdManager
    @Inject lateinit var lensEventTracker: LensEventTracker
    /**
     * Refreshes the connectivity state before reading it, so the check sees the current network
     * rather than a stale value; offline reloads show the error instead of issuing requests.
     */
    override fun onPageReload() {
        networkManager.refresh()
       if( networkManager.isConnected.value==true)
           fetchTagContent()
        else
            showNoNetworkError()

    }

    /**
     * Always requests the first page (offset 0, 15 items). In tag mode the query uses the title's
     * URL and is skipped when that URL is null; in author mode it uses the title text. The
     * top-news request runs in both modes whenever the first ApiConfig entry provides that
     * endpoint.
     */
    private fun fetchTagContent(){


            ApiConfig.apiLinks.firstOrNull()?.apiForTag
                ?.let { url ->

                    selectedTitle?.url?.let { categoryUrl ->
                        if(isTag)
                       viewModel.fetchTag("$url?tags=$categoryUrl&offset=0&limit=15") }

                    if(!isTag)
                        viewModel.fetchTag("$url?author=${selectedTitle?.title}&offset=0&limit=15")
                }

        ApiConfig.apiLinks.firstOrNull()?.apiForTopNewsInSearchResults?.let { url ->
            viewModel.fetchTopNewsData(url)
        }

    }

    /**
     * The analytics event is dispatched only when LensSdk.components exists; the debug log line is
     * written in every case.
     */
    fun trackErrorOccurred(context: ContextWrapper,errorType: String, errorMessage: String, pageUrl: String) {
        val properties = Properties().apply {
            addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
            addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
            addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)
        }

        val instance = LensSdk.components
        if (instance != null) {
            instance.coordinator.dispatch(MessageAction("TRACK_EVENT", false) {
                instance.trackEvent(context, "Error Occurred", properties)
            })
        }
       Logger2.debug("ErrorOccurred", "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl")

    }

    /**
     * Fragment-scoped, unlike sharedViewModel and bottomNavSharedViewModel, which come from the
     * activity and are shared with its other fragments.
     */
    val viewModel: TagListViewModel by viewModels()

    override fun onItemClicked(content: EventClickedComponentItem, pageData: EventPageData) {

                            lensEventTracker.trackClickedComponent(
                                AdEventType.CLICKED_COMPONENT_ITEM.value,
                                AdSection.GENERIC.value,
                                content,
                                pageData
                            )
                        }


    /**
     * Makes the content area visible before dispatching, reversing the setContentVisible(false)
     * done in onCreateView.
     */
    override fun onSectionClicked(position: Int, contents: ArrayList<Contents>) {
        Logger2.debug("TagListFragment:: onCardItemClicked $contents")
        sharedViewModel.setContentVisible(true)
        sharedViewModel.dispatchDetails(contents, position,false)
    }

    override fun onConfigClicked(configs: ComponentConfigs) {
        sharedViewModel.dispatchConfigs(configs)
    }

    /**
     * Converts the menu entry into a Title so that sub-menu clicks and title clicks reach
     * SharedViewModel through the same dispatchTitle path.
     */
    override fun onSubMenuClicked(content: ConfigMenu) {
        val title = Title(content.title, content.url, content.target)
        sharedViewModel.dispatchTitle(title)
    }


    override fun onTitleClicked(title: Title) {
        sharedViewModel.dispatchTitle(title)
    }


    /**
     * Uses the same query as fetchTagContent but with the widget's offset, e.g. offset "30" with
     * limit 15 requests the third page. The progress indicator is shown even when no request is
     * made, such as when the title has no URL in tag mode.
     */
    override fun onPageSelected(offset: String) {
        ApiConfig.apiLinks.firstOrNull()?.apiForTag?.let { url ->
            selectedTitle?.url?.let { categoryUrl ->
                if(isTag)
                    viewModel.fetchTag("$url?tags=$categoryUrl&offset=$offset&limit=15") }

            if(!isTag)
                viewModel.fetchTag("$url?author=${selectedTitle?.title}&offset=$offset&limit=15")

        }


        binding.progress.setVisibility(View.VISIBLE)
    }

    override fun onSubMenuSelected(content: ConfigMenu) {

    }


    override fun onCategoryClicked(url: String) {
        sharedViewModel.dispatchUrl(url)
    }




    var isFirstLoad = true

    val tabLimit = 8

    var isTag = true

    /**
     * If arguments are missing, isTag keeps its default of true. If arguments exist without the
     * IS_TAG key, getBoolean returns false and the fragment switches to author mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            selectedTitle = it.getSerializable(ARG_TAG_LIST) as Title?
            isTag = it.getBoolean(ARG_TAG_LIST_)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The load timer starts before inflation, so the measured time includes building the whole
        // view.
        startLoadTimer()

        binding = TagListBinding.inflate(inflater, container, false)
        // requireActivity() scopes these models to the activity, so the dispatches in the click
        // callbacks reach whatever else observes them there.
        sharedViewModel = ViewModelProvider(requireActivity()).get(
            SharedViewModel::class.java)
        bottomNavSharedViewModel = ViewModelProvider(requireActivity()).get(
            BottomNavSharedViewModel::class.java)
        sharedViewModel.setContentVisible(false)
        binding.tabLayout.removeAllTabs()
        for (menu in HomeFragment.menus) {
            val tab = binding.tabLayout.newTab()
            tab.setText(menu.title)
            binding.tabLayout.addTab(tab)
        }
        if (activity != null) {
            val adapter = HomePagerAdapter(this, HomeFragment.menus.size)
            binding.viewPager.setUserInputEnabled(false)
            binding.viewPager.setAdapter(adapter)
        }

        dismissLoader()


        val menus: List<Menu> = HomeFragment.menus
        // -1 is ViewPager2's default offscreen limit, which leaves page retention to the inner
        // RecyclerView.
        binding.viewPager.setOffscreenPageLimit(-1)
        // The mediator is attached with auto-refresh and smooth scrolling disabled, and it names
        // each tab from menus[position], so the tab count must match the HomePagerAdapter page
        // count.
        TabLayoutMediator(binding.tabLayout, binding.viewPager,false,false) { tab, position ->
            tab.text = menus[position].title
        }.attach()


        // Select the tab whose menu title matches a path segment of the tag URL
        selectedTitle?.let {title->

            title.url?.let { url ->
                val components = url.split("/")
                Logger2.debug("components: $components")
                // Splitting a URL with leading and trailing slashes yields empty segments, which
                // are removed here. For "/news/world-cup/" this leaves ["news", "world-cup"].
                val filteredComponents = components.filter { it.isNotEmpty() }.toMutableList()
                Logger2.debug("filteredComponents: $filteredComponents")
                var index = -1
                for (component in filteredComponents) {
                    // Hyphens become spaces and both sides are lowercased with Locale.ROOT, so
                    // "world-cup" matches a menu titled "World Cup".
                    val componentTitle = component.replace("-", " ")
                    Logger2.debug("last component of the URL: $componentTitle")
                    val componentIndex = menus.indexOfFirst { menu ->
                        menu.title.lowercase(Locale.ROOT) == componentTitle.lowercase(Locale.ROOT)
                    }
                    Logger2.debug("index: $index")
                    // A later segment overwrites an earlier match, so the deepest matching path
                    // segment picks the tab. If both "News" and "World Cup" exist, World Cup wins.
                    if (componentIndex != -1) {
                        index = componentIndex
                    }
                }
                // When no segment matches any menu, the tab row is hidden instead of leaving an
                // unrelated tab selected. A null title or null URL skips this block and leaves the
                // tabs visible.
                if (index == -1) {
                    binding.tabLayout.visibility = View.GONE
                } else {
                    binding.viewPager.setCurrentItem(index, false)
                }
            }
        }



        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(this))
        val homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val tagName =  selectedTitle?.title?: ""
        val categoryUrl = selectedTitle?.url

        binding.tagsRecyclerView.setLayoutManager(layoutManager)
        // The adapter holds a WeakReference to this fragment, and onDestroyView clears its
        // listener and lastHolder so that no view holder keeps pointing at a destroyed view.
        tagAdapter = HomeContentAdapter2(
            activity as MainActivity,
            ArrayList(),
            WeakReference(this),
            ArrayList(),
            adManagerHelper,
            tagName,
            categoryUrl
        )
        binding.tagsRecyclerView.setAdapter(tagAdapter)


        var layoutManagerHome = object : LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        ) {}
        // In tag mode the layout's default heading is kept; only author mode replaces it.
        if (!isTag) {
            binding.titleText.setText(getString(R.string.author))
        }
        sharedViewModel.isDetailPage.value = true

        var mainTitle = selectedTitle?.title
        binding.componentRecyclerView.setLayoutManager(layoutManagerHome)
        adapterHome=ComponentAdapter(
            activity as MainActivity,
            ArrayList(),
            mainTitle,
            adManagerHelper,
            false
        )

        // One fragment instance serves as every ComponentAdapter listener, so all component clicks
        // arrive at the overrides above.
        adapterHome.sectionListener = this
        adapterHome.bannerListener = this
        adapterHome.mainListener = this
        adapterHome.categoryCardOneListener = this
        adapterHome.heroSlideListener = this
        adapterHome.sliderListener = this
        adapterHome.cardListener = this
        adapterHome.firstHeroFiftyListener = this
        adapterHome.categoryCardTwoListener = this
        adapterHome.breakingNewsPageListener = this
        adapterHome.breakingNewsListener = this
        adapterHome.bigStoryListener = this
        adapterHome.browseMoreListener = this
        adapterHome.firstHeroListener = this
        binding.componentRecyclerView.setAdapter(adapterHome)

        // The !! throws if the inflated layout has no paginationWidget.
        pagination = binding.getRoot().findViewById(R.id.paginationWidget)!!

        // The first-page request is sent before the collectors below are launched.
        fetchTagContent()

        // Each loader runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
            tagListLoadLambda(this@TagListFragment)
        }

        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.main()) {
            TagListContentsLoader(this@TagListFragment).loadContents()
        }

        binding.adLayout.setVisibility(View.VISIBLE)
        binding.adLayoutTopNews.setVisibility(View.VISIBLE)
        // The category name becomes part of the ad unit paths, giving "lb1/tags" or "lb1/authors";
        // lowercase() leaves both literals unchanged.
        var categoryName: String = if (isTag) "tags" else "authors"
        categoryName =categoryName.lowercase()
        Logger2.debug("category list: lb1/$categoryName ")


        // The top banner loads only when the title has a URL, UrlUtils.buildArticleUrl returns a
        // non-null URL, and the title text is present; otherwise adLayout stays visible but empty.
        selectedTitle?.url?.let { categoryUrl ->
            UrlUtils.buildArticleUrl(categoryUrl)?.let { articleUrl ->
                if (selectedTitle != null && selectedTitle?.title != null) {

                    adManagerHelper.loadBannerWithDefaults(
                            requireActivity(),binding.adLayout,
                            "lb1/$categoryName",
                            "section","","", "top","Banner Ad", "LB1",
                            articleUrl,selectedTitle?.title!!)


                }
            }
        }

        // Same conditions as the LB1 banner, but this one targets the top-news container with the
        // LB4 slot and "middle" position.
        selectedTitle?.url?.let { categoryUrl ->
            UrlUtils.buildArticleUrl(categoryUrl)?.let { articleUrl ->
                if (selectedTitle != null && selectedTitle?.title != null) {

                    adManagerHelper.loadBannerWithDefaults(
                            requireActivity(), binding.adLayoutTopNews, "lb4/$categoryName","section","",
                            "", "middle","Banner Ad", "LB4", articleUrl, selectedTitle?.title!!
                        )


                }
            }
        }

        // Skipped when SharedViewModel has no current fragment.
        sharedViewModel.currentFragment?.attachAdManager(adManagerHelper)


        // The anchor ad is requested only while attached to an activity; the title may be null
        // here, unlike for the banners.
        activity?.let { activity->
            adManagerHelper.loadAnchorAd(activity,categoryName,"",
                "section",selectedTitle?.title,bottomNavSharedViewModel,false)
        }


        // Connectivity observation starts after the first fetch has been issued, once all views
        // and adapters exist.
        observeLiveData(networkManager)
        return binding.root
    }



    /**
     * Listeners are cleared and ads destroyed before super.onDestroyView(), while the binding and
     * adapters are still reachable.
     */
    override fun onDestroyView() {
        adapterHome.clearHolders()

        tagAdapter?.apply {
            listener = null
            lastHolder?.listener = null
            lastHolder = null
        }


        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    /**
     * The screen-view URL is built from the title text rather than the title's URL, and nothing is
     * logged when the title or the built URL is null.
     */
    override fun onResume() {
        super.onResume()

        selectedTitle?.let { categoryTitle ->
            categoryTitle.title?.let { title ->
                UrlUtils.buildArticleUrl(title)?.let { articleUrl ->
                    NetworkAwareFragment.logScreenView(articleUrl)
                }
            }
        }

    }

    /**
     * Argument keys read in onCreate: a serialized Title, and a Boolean that selects tag mode over
     * author mode.
     */
    companion object {
        private const val ARG_TAG_LIST = "TAG_LIST_KEY"
        private const val ARG_TAG_LIST_ = "IS_TAG"

    }
}
