/*
 * Runs the home screen: a top tab strip of section menus, a navigation drawer, three header
 * shortcuts and a footer bar, and routes each click to a page in either the view pager or the
 * content wrapper drawn over it. setupHomeScreen wires everything once the view exists: it loads
 * the API configuration, starts coroutines that fill menus, headerMenus, footerMenus and menuItems
 * from the view models, and registers this fragment as a listener on the activity-scoped
 * SharedViewModel. Clicks then pass through onTabSelected, onFooterMenuClicked,
 * onHeaderMenuClicked or onNavigationItemSelected, which pick a target from the menu's appTarget
 * and appTargetTemplate strings and open it through the injected Navigation. setContentVisible
 * switches between pager and wrapper, and clears the activity's back stack on the way home.
 * Page-view and ping events are sent along the way, and handleBackStackChange picks the event from
 * the fragment now on top and from lastUrl.
 */
package com.renvofen.mmtv.presentation.fragment

import app.ads.AdManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.miteria.ssolib.Model.User
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.BaseUrl
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventChannelPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventHomePing
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedChannel
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.data.source.dto.homeDto.propertiesDto
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.Articles
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.FooterMenu
import com.renvofen.mmtv.domain.model.HeaderMenu
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.BottomNavigationWidget
import com.renvofen.mmtv.presentation.viewmodel.BottomNavBarViewModel
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel
import com.moengage.core.MoECoreHelper
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import dagger.hilt.android.AndroidEntryPoint
import ui.binding.MainActivityBinding
import dispatcher.DispatcherProvider
import app.fragment.collectors.AbstractInjectableFragmentE
import app.fragment.collectors.BackStackChangeListener
import app.fragment.collectors.BottomNavVisibilityCollector
import app.fragment.collectors.DrawerStateListener
import app.fragment.collectors.HomeFooterMenuLoader
import app.fragment.collectors.HomeForceUpdateLoader
import app.fragment.collectors.HomeSharedDataCollector
import app.fragment.collectors.LiveTvFragment
import app.fragment.collectors.PlaceholderFragment
import app.fragment.collectors.SearchFragment
import app.fragment.collectors.WebPageFragment
import java.net.URI
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import app.analytics.events.Resource
import kotlinx.coroutines.withContext
import logging.Logger2
import navigation.Navigation
import network.NetworkManager
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel
import app.sso2.SSOHelper
import state.AnalyticsState
import state.DeepLinkState
import app.analytics.AnalyticsHelper
import app.analytics2.EventTracker
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.ApiConfig
import app.analytics.events.UrlUtils
import utils.UserSession
import kotlinx.coroutines.delay
import timber.log.Timber
import view.ViewFinder

@AndroidEntryPoint
class HomeFragment : AbstractInjectableFragmentE(),
    NavigationView.OnNavigationItemSelectedListener,
    SharedViewModel.UrlListener, SharedViewModel.DetailsListener,
    SharedViewModel.ConfigListener, SharedViewModel.TitleListener,
    BottomNavigationWidget.OnItemSelectedListener {

    /**
     * These values live in the companion, so they outlive any single HomeFragment and are shared
     * by every instance and by outside code such as HomeFragmentRef, which writes isLoggedIn.
     */
    companion object {
        var isLoggedIn = false
        /**
         * The last top tab that stayed in the pager. onTabSelected writes it only when the tab did
         * not open a section page.
         */
        var selectedTabIndex = 0
        /**
         * True while a tab has opened a program or category page over the pager. Each tab
         * selection and every drawer close button set it back to false.
         */
        var isSectionOpened = false
        /**
         * The top menu list. The header tab strip is rebuilt from it in the same order, so a tab
         * position indexes it directly. Each data emission of _homeValue replaces it.
         */
        var menus = listOf<Menu>()
    }

    var isViewBound: Boolean = false

    /**
     * Set in onCreateView. Every method that touches a view needs it assigned first.
     */
    lateinit var binding: MainActivityBinding
    lateinit var drawerLayout: DrawerLayout
    private lateinit var actionBarToggle: ActionBarDrawerToggle
    lateinit var sharedViewModel: SharedViewModel
    lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel

    /**
     * Stays unset until the header-menu collector first emits. onHeaderMenuClicked and
     * loadHeaderMenuItem must not run before then.
     */
    lateinit var headerMenus: List<HeaderMenu>
    /**
     * Footer entries from the footer flow. A bottom-bar index is used directly as a position into
     * this list.
     */
    var footerMenus: List<FooterMenu> = listOf()
    /**
     * The drawer's header view, captured in setupHomeScreen before getHamburgerHeaderViews or
     * updateHamburgerHeader can use it.
     */
    private lateinit var hamburgerHeaderMenuView: View
    /**
     * The signed-in user, or null. A null value makes the auth buttons start a login, and a
     * non-null value makes them log out.
     */
    var user: User? = null
    /**
     * Holds the latest value of homeViewModel.pageUrl. handleBackStackChange also overwrites it
     * with a simple class name, and its checks compare it against class names.
     */
    var lastUrl: String? = null
    var loginHandled: Boolean = false
    /**
     * Index into footerMenus of the last footer entry opened. It starts at 0, so the first footer
     * click treats entry 0 as the one being left.
     */
    private var selectedFooterPosition: Int = 0
    /**
     * Copied from sharedViewModel.navigationMode. A value of 0 makes footer switches send home
     * pings, and any other value makes them send channel pings.
     */
    var navigationMode: Int = 0
    /**
     * Read from the "refresh_data" argument in onCreateView.
     */
    private var refreshData: Boolean = false

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var navigation: Navigation

    @Inject
    lateinit var ssoHelper: SSOHelper

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var adManagerHelper: AdManager

    @Inject
    lateinit var lensEventTracker: EventTracker

    /**
     * Drawer entries. onNavigationItemSelected matches the clicked item back to its Menu by title,
     * so when titles repeat the first entry wins.
     */
    private var menuItems: List<Menu> = listOf()
    val homeViewModel: HomeViewModel by viewModels()

    val bottomNavViewModel: BottomNavBarViewModel by viewModels()


    /**
     * Registered on the parent manager for as long as the fragment is attached. onDetach removes
     * it, so a detached fragment gets no back-stack calls.
     */
    private val backStackChangeListener = BackStackChangeListener(this)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.addOnBackStackChangedListener(backStackChangeListener)
    }

    override fun onDetach() {
        super.onDetach()
        parentFragmentManager.removeOnBackStackChangedListener(backStackChangeListener)
    }

    // Logs in when no user is signed in, otherwise signs the current user out
    suspend fun handleAuthentication() {
        // The bottom bar is disabled before either branch runs, and this method never enables it
        // again.
        sharedViewModel.setBottomNavEnabled(false)
        if (user == null) {
            // Returns here. user is not set by this method but by the callback listener registered
            // in setupHomeScreen.
            ssoHelper.login(requireActivity())
            return
        }
        val isLoggedOut = ssoHelper.logout(requireContext())
        // Local state is cleared only when logout reports success. On false, user stays set and
        // the views keep offering logout.
        if (isLoggedOut) {
            user = null
            UserSession.currentUser = null
            updateHamburgerHeader(null)
            updateSigninButton(null)
            isLoggedIn = false
            lensEventTracker.trackWithUserId(
                AnalyticsKey.LOGGED_OUT.value,
                AdSection.AUTH.value,
                null,
                EventPageData("www.news.example", "home", "https://www.news.example/")
            )
            context?.let {
                MoECoreHelper.logoutUser(it)
            }
        }
    }

    /**
     * Clears Glide's memory cache, then dispatches on appTargetTemplate. programs,
     * subsectionlisting/specialPrograms and indepth open a page in the content wrapper and set
     * isSectionOpened. Any other template opens nothing here and leaves the pager showing, so only
     * such tabs update selectedTabIndex and the footer highlight.
     */
    fun onTabSelected(tab: TabLayout.Tab) {
        isSectionOpened = false
        setContentVisible(false)
        context?.let {
            Glide.get(it).clearMemory()
        }
        // tab.position indexes menus directly, so the tab strip must have been built from this
        // same list.
        when (menus[tab.position].appTargetTemplate) {
            "programs" -> {
                openMenuProgram(menus[tab.position])
                isSectionOpened = true
            }
            "subsectionlisting", "specialPrograms" -> {
                openCategory(Title(menus[tab.position].title, menus[tab.position].url), false)
                isSectionOpened = true
            }
            "indepth" -> {
                openMenuProgram(menus[tab.position], subvariant = TemplateType.SECTION_FIRST_HERO)
                isSectionOpened = true
            }
        }
        if (!isSectionOpened) {
            selectedTabIndex = tab.position
            // isFooterEnabled must already hold a value, because of the !!.
            if (bottomNavSharedViewModel.isFooterEnabled.value!!) {
                // Matches the footer entry by case-insensitive title, using Locale.ROOT so the
                // device language has no effect. A tab "NEWS" matches a footer "News". When
                // nothing matches the result is -1, which selectTab passes on unchanged.
                val footerIndex = footerMenus.indexOfFirst {
                    it.title.lowercase(Locale.ROOT) == tab.text?.toString()?.lowercase(Locale.ROOT)
                }
                selectTab(footerIndex)
            }
        }
        // Any LiveTVFragment entry is popped by name on every selection, section tabs included.
        popFragment("LiveTVFragment")
        if (tab.text != null) {
            // Position 0 counts as home for analytics. Other tabs log view_section with the tab
            // text as section_name.
            if (tab.position == 0) {
                logAnalyticsEvent(this, "view_home")
            } else {
                val bundle = buildAnalyticsBundle(tab.text?.toString())
                Firebase.analytics.logEvent("view_section", bundle)
            }
        }
    }

    /**
     * Sends one "Error Occurred" analytics event carrying the type, message and page URL, and
     * writes the same three values to the debug log.
     */
    fun trackError(context: ContextWrapper, errorType: String, errorMessage: String, pageUrl: String) {
        val properties = Properties()
        properties.addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
        properties.addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
        properties.addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)
        MoEAnalyticsHelper.trackEvent(context, "Error Occurred", properties)
        Logger2.debug(
            "ErrorOccurred",
            "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl"
        )
    }

    override fun onDetailsChanged(position: Int, articles: ArrayList<Contents>) {
        if (articles != null) {
            // sharedViewModel.hasNewDetails is passed as the fromStories flag. The app bar is
            // expanded and the pager hidden, so the articles open with the header shown.
            openArticles(articles, position, sharedViewModel.hasNewDetails)
            binding.header.appBarLayout.setExpanded(true)
            binding.viewPager.isVisible = false
        }
    }

    override fun onConfigChanged(selectedItem: ComponentConfigs?) {
        // Null means there is no pending selection. A shared config always opens with
        // addToBackStack false, the same as a top tab.
        if (selectedItem != null) {
            openProgramListing(selectedItem,false)
        }
    }

    /**
     * Routes a title by its URL. Anything containing ".com" goes to a browser intent, ".html" goes
     * to openUrl, a URL matching no top menu opens a category, and a matching one selects that
     * tab. The loop keeps the last match, so with duplicate URLs the highest index wins.
     */
    override fun onTitleChanged(title: Title?) {

        var isAvailable = false
        var pos = -1
        for (i in 0 until menus.size) {
            if (title != null) {
                if (menus[i].url == title.url) {
                    pos = i
                    isAvailable = true
                }
            }
        }

        // A null title or a null URL does nothing. The ".com" test runs first, so an address
        // containing both ".com" and ".html" leaves the app.
        if (title?.url != null) {
            if (title.url?.contains(".com") == true) {
                title.url?.let {
                    (if (!it.startsWith("http://") && !it.startsWith("https://")) "http://".plus(it) else it)
                }?.let {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    startActivity(intent)
                }
            } else if (title.url?.contains(".html") == true) {
                title.url?.let {
                    openUrl(it)
                }
            } else if (!isAvailable) {
                openCategory(title,false)
            } else {
                // setupHomeScreen sets currentFragment to this fragment, so this normally selects
                // the tab in this same strip.
                sharedViewModel.currentFragment?.selectTabAt(pos)
            }
        }

    }

    /**
     * Marks the session as an existing user and keeps only the path of the link; a link with a
     * query keeps just its path, such as /a/b.html. URI throws URISyntaxException on malformed
     * input, and a null path keeps the earlier htmlUrl.
     */
    override fun onUrlChanged(url: String) {
        DeepLinkState.existingUser = true
        val path = URI(url).path
        DeepLinkState.htmlUrl = path ?: DeepLinkState.htmlUrl
        handlePendingHtmlUrl()
    }

    /**
     * Requests a refresh first, then reads isConnected once. The error is shown only when the
     * value is exactly false, not when it is null.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if (networkManager.isConnected.value == false) {
            showNoNetworkError()
        }
    }

    /**
     * Fills the global ApiConfig.apiLinks from the bundled master-api.json only while the list is
     * empty, then fetches four menus using the first config entry. Any null link skips its fetch.
     * The force-update check is requested on every call.
     */
    fun loadApiConfig() {
        homeViewModel.fetchForceUpdateInfo()
        if (ApiConfig.apiLinks.isEmpty()) {
            val reader = context?.assets?.open("master-api.json")?.bufferedReader(Charsets.UTF_8)
            // use closes the reader even if readText throws. With no context, both the reader and
            // the text are null.
            val text = reader.use { it?.readText() }
            val jsonResponse = Gson().fromJson(text, propertiesDto::class.java)
            // apiLinks is replaced with a fresh list before parsing. If the asset yields no items,
            // the list stays empty and the asset is read again on the next call.
            ApiConfig.apiLinks = arrayListOf()
            jsonResponse.data?.apiReferenceForMmtvList?.items?.map {
                it.toConfig()
            }
                ?.let { ApiConfig.apiLinks.addAll(it) }
        }
        // Only the first entry is ever read here. Later entries in apiLinks are ignored by these
        // fetches.
        ApiConfig.apiLinks.firstOrNull()?.apiForMenu?.let {
            homeViewModel.fetchTopHomeMenu(
                it,
            )
        }
        ApiConfig.apiLinks.firstOrNull()?.apiForHamburgerMenu?.let {
            homeViewModel.fetchHamburgerMenu(
                it,
            )
        }
        ApiConfig.apiLinks.firstOrNull()?.apiForHeader?.let {
            homeViewModel.fetchHeaderMenu(
                it,
            )
        }
        ApiConfig.apiLinks.firstOrNull()?.apiForFooter?.let {
            bottomNavViewModel.fetchFooterMenu(
                it,
            )
        }
    }

    /**
     * Returns null for a null name, and the caller logs the event with that null bundle. Otherwise
     * the bundle holds section_name, a local-time timestamp in "yyyy-MM-dd HH:mm:ss", and user_id,
     * which is the user's name and null when signed out.
     */
    fun buildAnalyticsBundle(screenName: String?): Bundle? {
        screenName?.let {
            val bundle = bundleOf(
                "section_name" to screenName,
            )
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val timestamp = dateFormat.format(Timestamp(System.currentTimeMillis()))
            bundle.putString("timestamp", timestamp)
            bundle.putString("user_id", user?.name)
            return bundle
        }
        return null
    }

    /**
     * Returns the profile photo first and the auth button second. The !! throws if the drawer
     * header lacks either id.
     */
    fun getHamburgerHeaderViews(): Pair<AppCompatImageView, AppCompatTextView> {
        val authButton = hamburgerHeaderMenuView.findViewById<AppCompatTextView>(
            R.id.btnMainAuthentication,
        )
        val profilePhoto = hamburgerHeaderMenuView.findViewById<AppCompatImageView>(R.id.imvProfilePhoto)
        return Pair(profilePhoto!!, authButton!!)
    }

    fun getSupportFragmentManagerOrNull(): FragmentManager? {
        return activity?.supportFragmentManager
    }

    /**
     * Acts only for an existing user. An ".html" link opens the article screen with no list at
     * position 0. The bottom bar is hidden whenever existingUser is set, even when the link is not
     * ".html".
     */
    fun handlePendingHtmlUrl() {
        if (DeepLinkState.existingUser) {
            if (DeepLinkState.htmlUrl.contains(".html")) {
                sharedViewModel.progressVisibleLive.value = true
                openArticles(null, 0, false)
            }
            bottomNavSharedViewModel.setBottomNavShown(false)
        }
    }

    /**
     * Looks only at the last fragment in the activity's list, not at what a container shows. With
     * no activity, or no fragments, a null tag counts as showing.
     */
    fun isFragmentShowing(tag: String?): Boolean {
        var fragment: Fragment? = null
        activity?.supportFragmentManager?.fragments?.let {
            fragment = it.lastOrNull()
        }
        if (fragment?.tag == tag) {
            return true
        }
        return false
    }

    fun loadHeaderMenuItem(
        position: Int,
        imageView: AppCompatImageView,
        menuItemNameView: AppCompatTextView,
    ) {
        // The icon path is joined to the server address, so header icon URLs are expected to be
        // relative.
        val imageUrl = BaseUrl.server().plus(headerMenus[position].iconUrl)
        // Glide runs only while a context is available, but the title is set either way. RGB_565
        // uses 2 bytes per pixel instead of 4, so a 100×100 icon takes 20,000 bytes rather than
        // 40,000.
        val context = context
        if (context != null) {
            Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_launcher)
                .format(DecodeFormat.PREFER_RGB_565)
                .fitCenter()
                .into(imageView)
        }

        val name = headerMenus[position].title
        menuItemNameView.text = name
    }

    /**
     * Handles a footer click in three stages: analytics for leaving the current entry, then
     * clearing the activity's back stack and the wrapper, then opening the target by appTarget and
     * template. The next entry's name is normalised first: the home template becomes Home and
     * discover becomes Search, and other entries keep their title. These strings drive the ping
     * rules. selectedFooterPosition is updated last, so throughout the method it still names the
     * entry being left. pos must be a valid index.
     */
    fun onFooterMenuClicked(pos: Int) {
        // The entry being left uses its raw title, not a normalised name, so these checks depend
        // on footer titles such as Home or Search.
        val currentMenuItem = footerMenus[selectedFooterPosition].title
        val nextMenuItem = when {
            footerMenus[pos].appTargetTemplate == "home" -> "Home"
            footerMenus[pos].appTargetTemplate == "discover" -> "Search"
            else -> footerMenus[pos].title
        }
        // Leaving Home or Crime for Search or Webstory sends a ping for the time spent, unless
        // search or live TV is already on top. The ping is a channel ping with the selected tab's
        // slug when navigationMode is nonzero, and a home ping otherwise.
        if ((currentMenuItem == "Home" || currentMenuItem == "Crime") && (nextMenuItem == "Search" || nextMenuItem == "Webstory")) {
            if (sharedViewModel.currentFragmentTag != "SearchFragment" && sharedViewModel.currentFragmentTag != "LiveTVFragment") {
                if (navigationMode != 0) {
                    // A tab must be selected here, because -1 is not an index into menus.
                    val selectedTabPosition = binding.header.tabLayout.selectedTabPosition
                    sendChannelPing(eventChannelPing = EventChannelPing(
                            sharedViewModel.pingCount,
                            sharedViewModel.pingDuration.toInt(), UrlUtils.slugify(menus[selectedTabPosition].title)
                        ), eventPageData = EventPageData(
                            "www.news.example",
                            UrlUtils.slugify(menus[selectedTabPosition].title),
                            footerMenus[pos].url
                        )
                    )
                } else {
                    sendHomePing(
                        EventHomePing(
                            sharedViewModel.pingCount,
                            sharedViewModel.pingDuration.toInt()
                        ),
                        eventPageData = EventPageData(
                            "www.news.example",
                            footerMenus[pos].title,
                            "https://www.news.example/"
                        )
                    )
                }


            }


        }
        // Returning from Search or Webstory to Home in mode 0 counts as a home page view.
        if ((currentMenuItem == "Search" || currentMenuItem == "Webstory") && navigationMode == 0 && nextMenuItem == "Home") {
            sendViewedHome(eventPageData = EventPageData(
                "www.news.example",
                "Home",
                "https://www.news.example/"
            ))
        }
        // Leaving any entry other than Home or Search, in mode 0, for Home, Search or Webstory
        // sends a channel ping for the open tab. For example, Crime to Search in mode 0, with
        // neither search nor live TV on top, also meets the first rule, so a home ping and a
        // channel ping are both sent.
        if (currentMenuItem != "Home" && navigationMode == 0 && currentMenuItem!="Search" && (nextMenuItem == "Home" || nextMenuItem == "Search" || nextMenuItem == "Webstory")) {
            if (sharedViewModel.currentFragmentTag != "SearchFragment" && sharedViewModel.currentFragmentTag != "LiveTVFragment") {
                val selectedTabPosition = binding.header.tabLayout.selectedTabPosition
                sendChannelPing(
                    eventChannelPing = EventChannelPing(
                        sharedViewModel.pingCount,
                        sharedViewModel.pingDuration.toInt(), UrlUtils.slugify(menus[selectedTabPosition].title)
                    ), eventPageData = EventPageData(
                        "www.news.example",
                        UrlUtils.slugify(menus[selectedTabPosition].title),
                        footerMenus[pos].url
                    ))
            }
        }
        // Choosing Crime also records a channel view named after it.
        if (nextMenuItem=="Crime"){
            sendViewedChannel(eventViewedChannel = EventViewedChannel(UrlUtils.slugify(nextMenuItem)),eventPageData = EventPageData("www.news.example",nextMenuItem,footerMenus[pos].url))
        }
        activity?.supportFragmentManager?.run {
            // popBackStack is asynchronous, so the loop queues one pop per entry: three entries
            // queue three pops.
            for (i in 0 until backStackEntryCount) {
                popBackStack()
            }
            // Footer screens are not on the back stack, so the one on show is removed as well.
            findFragmentById(R.id.content_wrapper)?.let { beginTransaction().remove(it).commit() }
        }

        val type = footerMenus[pos].appTarget
        // appTarget picks the kind of target, and for in_app_api the template picks the screen.
        // Unknown values open nothing but still update the selection at the end.
        when (type) {
            "in_app_api" -> when (footerMenus[pos].appTargetTemplate) {
                "subsection" -> {
                    val categoryTitle = footerMenus[pos].title
                    val url = footerMenus[pos].url
                    openCategory(Title(categoryTitle, url),true)
                }
                "programs" -> openFooterProgram(footerMenus[pos])
                "webstory" -> openFooterProgram(
                    footerMenus[pos],
                    TemplateType.SECTION_STORIES,
                )
                "home", "category" -> {
                    // home and category return to the pager. The stack and the wrapper are cleared
                    // again, then the top tab whose url equals the footer's url is selected, if
                    // one exists and is not already selected.
                    sharedViewModel.setHomeVisible(true)
                    setContentVisible(false)
                    requireActivity().supportFragmentManager.run {
                        Logger2.debug("fragments:  " + fragments + "  " + backStackEntryCount)
                        for (i in 0 until backStackEntryCount) {
                            popBackStack()
                        }
                        val oldFragment = findFragmentById(R.id.content_wrapper)
                        if (oldFragment != null) {
                            beginTransaction().remove(oldFragment).commit()
                        }
                    }
                    val footerMenu = footerMenus[pos]
                    // -1 when no top menu has this url; the current tab then stays as it is.
                    val selectedItemIdx = menus.indexOfFirst { menu -> menu.url == footerMenu.url }
                    if (selectedItemIdx != -1) {
                        if (selectedItemIdx != binding.header.tabLayout.selectedTabPosition) {
                            binding.header.tabLayout.getTabAt(selectedItemIdx)?.select()
                        }
                    }
                }
                "indepth" -> openFooterProgram(
                    footerMenus[pos],
                    subvariant = TemplateType.SECTION_FIRST_HERO,
                )
            }
            "discover" -> {
                // Search opens only when it is not already the last fragment.
                if (!isFragmentShowing("SearchFragment")) {
                    openFragment(SearchFragment(), null, "SearchFragment")
                }
            }

            "videos" -> {
                val bundle = Bundle().apply {
                    putString("param_url", footerMenus[pos].url)
                }
                // tabLayoutVisible must hold a value, because of the !!.
                binding.header.tabLayout.isVisible = sharedViewModel.tabLayoutVisible.value!!
                openFragment(WebPageFragment(), bundle, "WebViewFragment")
            }
        }
        // Updated only after routing, so the next click compares against this entry.
        selectedFooterPosition = pos
        sharedViewModel.selectedFooterTitle = footerMenus[pos].title
    }

    /**
     * Finds the header entry by the clicked slot's text; a repeated title resolves to the last
     * match. An unknown title leaves targetUrl empty, so no branch runs. That keeps every index
     * read below in range, since targetPos is -1 only in that case.
     */
    fun onHeaderMenuClicked(title: String) {
        var targetPos = -1
        var targetUrl: String? = ""
        for (i in headerMenus.indices) {
            if (headerMenus[i].title == title) {
                targetUrl = headerMenus[i].appTarget
                targetPos = i
            }
        }
        when (targetUrl) {
            "external_browser" -> {
                val uri = Uri.parse(headerMenus[targetPos].url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            "livetv" -> {
                // Live TV is added only when it is not already the last fragment. Its address
                // comes from homeViewModel.getLiveTVUrl().
                if (!isFragmentShowing("LiveTVFragment")) {
                    setContentVisible(true)
                    val bundle = Bundle().apply {
                        putSerializable("LIVE_TV_URL", homeViewModel.getLiveTVUrl())
                    }
                    getSupportFragmentManagerOrNull()?.let {
                        navigation.addFragment(
                            bottomNavSharedViewModel,
                            it,
                            LiveTvFragment(),
                            bundle,
                            tag = "LiveTVFragment",
                        )

                    }
                }
            }
            "search" -> {
                val currentFragment =
                    requireActivity().supportFragmentManager.findFragmentById(R.id.content_wrapper)
                // A live TV page in the wrapper is paused before another page covers it. The cast
                // relies on that tag belonging only to a LiveTvFragment.
                if (currentFragment?.tag == "LiveTVFragment") {
                    val liveTVFragment = currentFragment as LiveTvFragment
                    liveTVFragment.pausePlayer()
                }
                if (!isFragmentShowing("SearchFragment")) {
                    setContentVisible(true)
                    val bundle = Bundle()
                    getSupportFragmentManagerOrNull()?.also {
                        navigation.addFragment(
                            bottomNavSharedViewModel,
                            it,
                            SearchFragment(),
                            bundle,
                            true,
                            R.id.content_wrapper,
                            "SearchFragment",
                        )
                    }
                }
            }
            "podcast" -> {
                val currentFragment: Fragment? = requireActivity().supportFragmentManager
                    .findFragmentById(R.id.content_wrapper)
                if (currentFragment?.tag == "LiveTVFragment") {
                    val liveTVFragment = currentFragment as LiveTvFragment
                    liveTVFragment.pausePlayer()
                }
                getSupportFragmentManagerOrNull()?.also {
                    // Skipped when a WebViewFragment is already in the stack, so a repeated
                    // podcast click adds no second page.
                    if (!navigation.isFragmentInStack(it, "WebViewFragment")) {
                        setContentVisible(true)
                        val bundle = Bundle().apply {
                            val url = headerMenus[targetPos].url
                            // The page gets the feed form of the url, with the server's trailing
                            // slashes trimmed first. "/p/x.html" becomes server +
                            // "/p/x.articlefeed.html", and "/p/x" becomes the same. replace
                            // changes every ".html" in the url.
                            val hostUrl = if (url.contains(".html")) {
                                BaseUrl.server().trimEnd('/').plus(
                                    url.replace(
                                        ".html",
                                        ".articlefeed.html"
                                    )
                                )
                            } else {
                                BaseUrl.server().trimEnd('/') + url + ".articlefeed.html"
                            }
                            putString("param_url", hostUrl)
                            binding.header.tabLayout.isVisible = sharedViewModel.tabLayoutVisible.value!!
                        }
                        getSupportFragmentManagerOrNull()?.also {
                            navigation.addFragment(
                                bottomNavSharedViewModel,
                                it,
                                WebPageFragment(),
                                bundle,
                                true,
                                R.id.content_wrapper,
                                "WebViewFragment",
                            )
                        }
                    }
                }
            }
        }
    }

    fun onTabReselected(selectedTab: TabLayout.Tab) {
        // Reselecting reloads the tab's page into the pager, then selects the same tab again.
        openMenuFragment(selectedTab.position)
        selectTabAt(selectedTab.position)
    }

    fun openArticles(articles: ArrayList<Contents>?, position: Int, fromStories: Boolean) {
        // A list comes from a click in the app; only the pending link (no list) opens as a deep link.
        if (articles != null) DeepLinkState.existingUser = false
        // click_content is logged only for an in-app open; the pending link skips it.
        if (!DeepLinkState.existingUser) {
            logAnalyticsEvent(this, "click_content")
        }
        val bundle = Bundle().apply {
            // A null list stores null under ARTICLES_KEY; otherwise the list is wrapped in
            // Articles for the bundle.
            putSerializable("ARTICLES_KEY", if (articles != null) Articles(articles) else null)
            putSerializable("IS_FROM_STORY", fromStories)
            putInt("ARTICLE_POSITION", position)
        }

        // Home is marked hidden before the add, and the wrapper is shown after it.
        sharedViewModel.setHomeVisible(false)
        getSupportFragmentManagerOrNull()?.also {
            navigation.addFragment(
                bottomNavSharedViewModel,
                it,
                ArticlesFragment(),
                bundle,
                true,
                R.id.content_wrapper,
                "ArticlesFragment",
            )
        }
        setContentVisible(true)
    }

    /**
     * Turns the progress indicator on, then adds a CategoryListFragment. addFragment receives the
     * negation of addToBackStack: tabs and titles pass false, and the footer passes true.
     */
    fun openCategory(clickedSubCategory: Title?, addToBackStack: Boolean) {
        sharedViewModel.progressVisibleLive.value = true
        val bundle = Bundle().apply {
            putSerializable("CATEGORY_LIST_KEY", clickedSubCategory)
        }

        sharedViewModel.setHomeVisible(false)
        getSupportFragmentManagerOrNull()?.also {
            navigation.addFragment(
                bottomNavSharedViewModel,
                it,
                CategoryListFragment(),
                bundle,
                !addToBackStack,
                R.id.content_wrapper,
            )
        }
        setContentVisible(true)
    }

    /**
     * Same pattern as openCategory, using the tag "DailyProgramListingFragment", which also
     * matches the class name that handleBackStackChange compares lastUrl against.
     */
    fun openProgramListing(clickedProgram: ComponentConfigs, addToBackStack: Boolean) {
        sharedViewModel.progressVisibleLive.value = true
        sharedViewModel.setHomeVisible(false)
        val bundle = Bundle().apply {
            putSerializable("DAILY_PROGRAM_KEY", clickedProgram)
        }
        sharedViewModel.setHomeVisible(false)
        getSupportFragmentManagerOrNull()?.also {
            navigation.addFragment(
                bottomNavSharedViewModel,
                it,
                DailyProgramListingFragment(),
                bundle,
                !addToBackStack,
                R.id.content_wrapper,
                "DailyProgramListingFragment",
            )
        }
        setContentVisible(true)
    }


    /**
     * Queues two back-stack pops, each removing one entry, then shows the fragment in the wrapper
     * through Navigation.showFragment. With three entries, one stays below the new screen.
     */
    fun openFullScreenFragment(fragment: Fragment) {
        setContentVisible(true)
        getSupportFragmentManagerOrNull()?.popBackStack()
        getSupportFragmentManagerOrNull()?.popBackStack()
        getSupportFragmentManagerOrNull()?.also {
            navigation.showFragment(
                fragment,
                true,
                R.id.content_wrapper,
                null,
                it,
                bottomNavSharedViewModel,
            )
        }
    }

    fun openUrl(url: String) {
        // The bottom bar is disabled before Navigation opens the url.
        sharedViewModel.setBottomNavEnabled(false)
        val c = requireContext()
        navigation.openUrl(c, url)
    }

    /**
     * Section templates get a placeholder in the pager, because onTabSelected opens their real
     * page in the wrapper. Other templates get a DataFragment with the title, url and sub-menu.
     * The progress indicator is turned on before the pager's content is replaced.
     */
    fun openMenuFragment(position: Int) {
        val fragment: Fragment
        var bundle: Bundle? = null
        when (menus[position].appTargetTemplate) {
            "programs", "subsectionlisting", "specialPrograms", "indepth" -> fragment =
                PlaceholderFragment()
            else -> {
                fragment = DataFragment()
                bundle = Bundle().apply {
                    putString("categoryTitle", menus[position].title)
                    putString("url", menus[position].url)
                    putSerializable("subMenu", menus[position].menu)
                }
            }
        }
        sharedViewModel.progressVisibleLive.value = true
        getSupportFragmentManagerOrNull()?.also {
            navigation.replaceFragment(
                it,
                bottomNavSharedViewModel,
                fragment,
                bundle,
                containerId = R.id.viewPager,
            )
        }
    }


    /**
     * Wraps a top or drawer menu's title and url in a ComponentConfigs and opens it without adding
     * to the back stack.
     */
    fun openMenuProgram(
        menu: Menu,
        template: TemplateType? = null,
        subvariant: TemplateType? = null,
    ) {
        val configs = ComponentConfigs()
        configs.title = Title(menu.title, menu.url)
        configs.template = template
        configs.subvariant = subvariant
        openProgramListing(configs, false)
    }

    /**
     * Same as openMenuProgram for a footer entry, except that it opens with addToBackStack true.
     */
    fun openFooterProgram(
        menu: FooterMenu,
        template: TemplateType? = null,
        subvariant: TemplateType? = null,
    ) {
        val configs = ComponentConfigs()
        configs.title = Title(menu.title, menu.url)
        configs.template = template
        configs.subvariant = subvariant
        openProgramListing(configs, true)
    }

    /**
     * true shows the wrapper and hides the pager. false does the reverse and fully resets to home:
     * it empties the wrapper, marks home, header and bottom bar visible, and pops every back-stack
     * entry. The pops are skipped once the manager's state is saved, because popping then throws
     * IllegalStateException.
     */
    fun setContentVisible(nav: Boolean) {
        if (nav) {
            binding.contentWrapper.visibility = View.VISIBLE
            binding.viewPager.visibility = View.GONE
        } else {
            binding.viewPager.visibility = View.VISIBLE
            binding.contentWrapper.visibility = View.GONE
            // Detaches the wrapper's views at once, ahead of the queued fragment pops.
            binding.contentWrapper.removeAllViews()
            sharedViewModel.setHomeVisible(true)
            // Home's own pages show with their header and footer, which an article or listing hid.
            sharedViewModel.setContentVisible(true)
            sharedViewModel.bottomNavVisible.value = true

            activity?.supportFragmentManager?.run {
                if (!isStateSaved) {
                    for (i in 0 until backStackEntryCount) {
                        popBackStack()
                    }

                }
            }

        }
    }

    /**
     * Runs from onViewCreated for each new view. The order matters: the shared view models are
     * read from the activity before anything uses them, drawerLayout is set before the toggle, and
     * hamburgerHeaderMenuView is captured before getHamburgerHeaderViews runs further down.
     * Collectors then start, listeners are registered, the saved config and title are replayed,
     * and install or update analytics are recorded.
     */
    fun setupHomeScreen() {
        val fragments = parentFragmentManager.fragments
        // The parent manager must hold a fragment here, since last() throws on an empty list.
        binding.header.tabLayout.addOnTabSelectedListener(
            HomeTabListener(
                this@HomeFragment,
                fragments.last()
            )
        )

        // landing_page is logged only for a launch that did not come from a deep link, and the
        // flag records that it was logged.
        if (!DeepLinkState.existingUser) {
            logAnalyticsEvent(this, "landing_page")
            AnalyticsState.landingPageLogged = true
        }

        // Both models are activity-scoped, so every fragment of this activity shares the same
        // instances.
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        bottomNavSharedViewModel =
            ViewModelProvider(requireActivity())[BottomNavSharedViewModel::class.java]
        drawerLayout = binding.drawerLayout

        actionBarToggle = ActionBarDrawerToggle(
            activity as MainActivity,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close,
        )
        drawerLayout.addDrawerListener(actionBarToggle)
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // syncState matches the toggle icon to the drawer's current open or closed state.
        actionBarToggle.syncState()
        binding.header.ivLogo.setOnClickListener { selectTabAt(0) }
        binding.header.toolbarLayout.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        binding.navigationLayout.navView.setNavigationItemSelectedListener(this@HomeFragment)
        attachAdManager(adManagerHelper)
        sharedViewModel.bannerVisibleLive.observe(viewLifecycleOwner) {
            binding.adLayout.isVisible = it
        }
        sharedViewModel.bottomNavVisible.observe(viewLifecycleOwner) {
            binding.bottomNavigation.isVisible = it
        }
        // Header 0 is the drawer's only header view used here; its cancel button closes the
        // drawer.
        with(binding.navigationLayout.navView.getHeaderView(0)) {
            hamburgerHeaderMenuView = this
            with(findViewById<ImageView>(R.id.ivCancel)) {
                setOnClickListener {
                    isSectionOpened = false
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
            }
        }
        // The fetches are requested before the collectors below subscribe to their results.
        loadApiConfig()

        // These collectors run in the view's lifecycle scope, so they stop when the view is
        // destroyed; UI work is moved to the main thread.
        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            // Each non-null data list replaces menus and rebuilds the header tabs in the same
            // order, which keeps tab positions aligned with menus indices.
            homeViewModel._homeValue.mapNotNull { it?.data }.collect { topMenus ->
                withContext(Dispatchers.Main) {
                    menus = topMenus
                    binding.header.tabLayout.removeAllTabs()
                    topMenus.forEach { menu ->
                        binding.header.tabLayout.addTab(
                            binding.header.tabLayout.newTab().setText(menu.title)
                        )
                    }
                }
            }
        }

        // These use the fragment's own lifecycleScope on its default main dispatcher, so they
        // touch views directly and run until the fragment is destroyed.
        lifecycleScope.launch {
            homeViewModel._hamburgerMenuValue.mapNotNull { it?.data }.collect { hamburgerMenus ->
                menuItems = hamburgerMenus
                // Items are added by title only, with no ids, so onNavigationItemSelected matches
                // by title.
                binding.navigationLayout.navView.menu.clear()
                hamburgerMenus.forEach { menu ->
                    binding.navigationLayout.navView.menu.add(menu.title)
                }
            }
        }

        lifecycleScope.launch {
            homeViewModel._headerMenu.mapNotNull { it?.data }.collect { items ->
                headerMenus = items
                with(binding.header) {
                    // Up to three header slots are filled. Extra items are not shown, and slots
                    // beyond the list size keep their old content.
                    if (items.size > 0) loadHeaderMenuItem(0, headerMenuIcon1, headerMenuText1)
                    if (items.size > 1) loadHeaderMenuItem(1, headerMenuIcon2, headerMenuText2)
                    if (items.size > 2) loadHeaderMenuItem(2, headerMenuIcon3, headerMenuText3)
                }
            }
        }

        lifecycleScope.launch {
            bottomNavViewModel.footerMenuValue.mapNotNull { it?.data }.collect { items ->
                footerMenus = items
            }
        }

        lifecycleScope.launch {
            HomeFooterMenuLoader(this@HomeFragment).loadMenus()
        }

        lifecycleScope.launch {
            HomeForceUpdateLoader(this@HomeFragment).observeForceUpdate()
        }

        lifecycleScope.launch {
            BottomNavVisibilityCollector(this@HomeFragment).run()
        }

        lifecycleScope.launch {
            HomeSharedDataCollector(this@HomeFragment).collectSharedData()
        }

        lifecycleScope.launch {
            // The progress bar shows for Loading states of the home result, and any other state
            // hides it.
            homeViewModel._homeValue.map { it is Resource.Loading }.collect { loading ->
                binding.progressBar.isVisible = loading
            }
        }

        // navigationMode, isLoggedIn and lastUrl are written on the IO dispatcher and read
        // elsewhere on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            sharedViewModel.navigationMode.collect { mode ->
                navigationMode = mode
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            sharedViewModel.loginState.collect { loggedIn ->
                isLoggedIn = loggedIn
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            homeViewModel.pageUrl.collect { url ->
                lastUrl = url
            }
        }

        sharedViewModel.userLiveData.observe(viewLifecycleOwner) { user: User? ->
            updateSigninButton(user)
            updateHamburgerHeader(user)
        }

        sharedViewModel.progressVisibleLive.observe(viewLifecycleOwner) {
            // Turning progress off hides the pager; turning it on does not show the pager again
            // here.
            if (!it) {
                binding.viewPager.isVisible = false

            }
        }

        sharedViewModel.refreshEvent.observe(viewLifecycleOwner) {

        }

        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            // Only Failure results produce a message. Each one is reported as a network error with
            // the last page url, or an empty one.
            homeViewModel._homeValue.mapNotNull { (it as? Resource.Failure)?.message }.collect { message ->
                withContext(Dispatchers.Main) {
                    activity?.let { trackError(it, "network", message, lastUrl.orEmpty()) }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(dispatcherProvider.io()) {
            sharedViewModel.selectedTabFlow.collect { index ->
                withContext(Dispatchers.Main) {
                    // Keeps the bottom bar selection in step with selectedTabFlow, switching to
                    // main for the view call.
                    binding.bottomNavigation.selectItem(index)
                }
            }
        }

        // onDestroyView removes these registrations again. The config and title are replayed at
        // once, so values set before this view existed are still handled.
        sharedViewModel.urlListeners.add(this@HomeFragment)
        sharedViewModel.configListeners.add(this@HomeFragment)
        onConfigChanged(sharedViewModel.configFlow.value)
        sharedViewModel.titleListeners.add(this@HomeFragment)
        onTitleChanged(sharedViewModel.titleFlow.value)
        sharedViewModel.currentFragment = this@HomeFragment
        sharedViewModel.detailsListeners.add(this@HomeFragment)

        with(binding.navigationLayout) {
            audioStreamButton.setOnClickListener {
                // These drawer buttons only reset isSectionOpened and close the drawer.
                isSectionOpened = false
                drawerLayout.closeDrawer(GravityCompat.START)
            }
            nrList.setOnClickListener {
                isSectionOpened = false
                drawerLayout.closeDrawer(GravityCompat.START)

            }
            nr.setOnClickListener {
                isSectionOpened = false
                drawerLayout.closeDrawer(GravityCompat.START)
            }
            radioStreamButton.setOnClickListener {
                isSectionOpened = false
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }

        with(binding.header) {
            signinLayout.setOnClickListener {
                // handleAuthentication suspends, so each click launches it in a coroutine.
                lifecycleScope.launch { handleAuthentication() }
            }

            headerMenuLayout3.setOnClickListener {
                // Each slot sends the title it displays, and onHeaderMenuClicked maps that title
                // back to its entry.
                onHeaderMenuClicked(headerMenuText3.text.toString())
            }
            headerMenuLayout1.setOnClickListener {
                onHeaderMenuClicked(headerMenuText1.text.toString())
            }
            headerMenuLayout2.setOnClickListener {
                onHeaderMenuClicked(headerMenuText2.text.toString())
            }
        }
        with(getHamburgerHeaderViews()) {
            first.setOnClickListener {
                lifecycleScope.launch { handleAuthentication() }
            }
            second.setOnClickListener {
                lifecycleScope.launch { handleAuthentication() }
            }
        }
        // The sign-in helper reports the user to HomeFragmentRef, which sets user and isLoggedIn
        // and refreshes both auth views on the main thread. getUserDetails asks for that report
        // now.
        ssoHelper.setCallbackListener(HomeFragmentRef(this@HomeFragment))
        ssoHelper.getUserDetails()
        with(binding.splashBrandingLayout) {
            imvLogo.setOnClickListener {
                root.isVisible = false
            }
        }
        val sharedPreferences: SharedPreferences? =
            activity?.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        // With no activity the preferences are null, isFirstLaunch reads false, and nothing is
        // written.
        val isFirstLaunch = sharedPreferences?.getBoolean("is_first_launch", true) ?: false
        val lastVersionName = sharedPreferences?.getString("version", "") ?: ""

        val editor = sharedPreferences?.edit()

        // A first launch logs an install and stores the version string. A later launch with a
        // different stored version logs an update, so each version change is logged once. An empty
        // stored version also counts as different.
        if (isFirstLaunch) {
            // This is the first launch of the app
            lensEventTracker.trackPageEvent(
                AnalyticsKey.INSTALLED_APP.value,
                AdSection.GENERIC.value, EventPageData("", "", "")
            )

            logAnalyticsEvent(this, "mobile_app_install")
            // Update the shared preferences value for is_first_launch to false
            editor?.putBoolean("is_first_launch", false)
            editor?.putString("version", "4.0.56")
        } else if ("4.0.56" != lastVersionName) {
            logAnalyticsEvent(this, "mobile_app_update")
            editor?.putString("version", "4.0.56")
        }
        // apply saves asynchronously; both values are committed together.
        editor?.apply()


        // Added after the toggle, so both receive drawer events.
        drawerLayout.addDrawerListener(DrawerStateListener(this@HomeFragment))

    }

    /** Loads the home page's anchor ad; the home feed asks for it once its page is set up. */
    fun loadHomeAd() {
        // Does nothing while detached from an activity.
        activity?.let {
            adManagerHelper.loadAnchorAd(it, "homepage", "", "home", "home", bottomNavSharedViewModel, true)
        }
    }

    fun attachAdManager(adManagerHelper: AdManager) {
        // Ads are drawn into adLayout, whose visibility follows bannerVisibleLive.
        adManagerHelper.adContainer = binding.adLayout
    }

    fun popFragment(name: String? = null) {
        // A null name goes to Navigation.popFragment unchanged.
        getSupportFragmentManagerOrNull()?.also {
            navigation.popFragment(it, name)
        }
    }

    /**
     * Does nothing while the footer is disabled. Otherwise it highlights the index and shows the
     * bottom bar if hidden. Both values must be set, because of the !!. Callers also pass -1, from
     * the drawer or when no footer title matches.
     */
    fun selectTab(tabPosition: Int) {
        if (bottomNavSharedViewModel.isFooterEnabled.value!!
        ) {
            binding.bottomNavigation.selectItem(tabPosition)
            if (!bottomNavSharedViewModel.isBottomNavShown.value!!
            ) {
                bottomNavSharedViewModel.setBottomNavShown(true)
            }
        }
    }

    fun selectTabAt(pos: Int) {
        // getTabAt returns null for an out-of-range position, and then nothing is selected.
        binding.header.tabLayout.getTabAt(pos)?.select()
    }

    /**
     * Signed out shows the generic icon, the login label and the channel name. Signed in shows the
     * profile icon, the logout label and the user's name, or the channel name when the name is
     * blank, meaning empty or only whitespace.
     */
    fun updateHamburgerHeader(user: User? = null) {
        val headerMenuIcon: AppCompatImageView
        val headerMenuName: AppCompatTextView
        getHamburgerHeaderViews().run {
            headerMenuIcon = first
            headerMenuName = second
        }
        if (user == null) {
            headerMenuIcon.setImageResource(R.drawable.mmtv_profile_icon)
            headerMenuName.text = getString(R.string.login)
            hamburgerHeaderMenuView.findViewById<AppCompatTextView>(R.id.tvChannelName)!!.text =
                getString(R.string.mmtv_header)
        } else {
            headerMenuIcon.setImageResource(R.drawable.ic_profile2)
            headerMenuName.text = getString(R.string.logout)
            hamburgerHeaderMenuView.findViewById<AppCompatTextView>(R.id.tvChannelName)!!.text =
                if (user.name.isBlank()) {
                    getString(R.string.mmtv_header)
                } else {
                    user.name
                }
        }
    }

    fun updateSigninButton(user: User? = null) {
        with(binding.header) {
            if (user == null) {
                signinImg.setBackgroundResource(R.drawable.mmtv_rounded_secondary_background)
                // Both labels are upper-cased in the default locale, so the text can differ by
                // device language.
                signinText.text =
                    getString(R.string.login).uppercase(Locale.getDefault())
            } else {
                signinImg.setBackgroundResource(R.drawable.mmtv_rounded_background)
                signinText.text = getString(R.string.logout).uppercase(Locale.getDefault())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding must exist before onViewCreated calls setupHomeScreen. refresh_data reads false
        // when the arguments or the key are missing.
        binding = MainActivityBinding.inflate(inflater, container, false)
        observeLiveData(networkManager)
        refreshData = arguments?.getBoolean("refresh_data", false) ?: false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).supportActionBar?.show()
        (activity as MainActivity).supportActionBar?.hide()
        // Both branches run the same setup
        if (refreshData) {
            setupHomeScreen()
        } else {
            setupHomeScreen()
        }
    }

    override fun onItemSelected(index: Int) {
        // Bottom-bar indices 0 to 3 map to the same footer position. Any other index is ignored.
        when (index) {
            0 -> {
                onFooterMenuClicked(0)
            }

            1 -> {
                onFooterMenuClicked(1)
            }

            2 -> {

                onFooterMenuClicked(2)
            }

            3 -> {

                onFooterMenuClicked(3)
            }
        }
    }

    override fun onDestroyView() {
        // Removing the four listeners stops shared-model callbacks from reaching this view once it
        // is gone. unregisterNetworkCallback throws IllegalArgumentException for a callback that
        // is not registered; that case is only logged.
        sharedViewModel.urlListeners.remove(this)
        sharedViewModel.detailsListeners.remove(this)
        sharedViewModel.configListeners.remove(this)
        sharedViewModel.titleListeners.remove(this)
        try {
            networkManager.connectivityManager.unregisterNetworkCallback(networkManager.networkCallback)
        } catch (e: Exception) {
            Logger2.error(e.localizedMessage)
        }

        super.onDestroyView()
    }

    /**
     * Every click first disables the bottom bar, hides the pager and passes -1 to selectTab. A
     * settings entry opens HomeFragment2 full screen, webstory opens the stories listing, a url
     * without ".html" selects the matching top tab, and an ".html" url opens a full-screen web
     * page. It returns true in every case, so the item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        sharedViewModel.setBottomNavEnabled(false)

        binding.viewPager.isVisible = false


        selectTab(-1)
        val menuItem = menuItems.find { menu -> menu.title == item.title }
        if (menuItem != null) {
            if (menuItem.appTarget == "settings") {
                openFullScreenFragment(HomeFragment2())
            } else {
                if (menuItem.appTargetTemplate == "webstory") {
                    // Stories are no top section: they open their listing as the footer's entry does.
                    openMenuProgram(menuItem, TemplateType.SECTION_STORIES)
                } else if (!menuItem.url!!.contains(".html")) {
                    // -1 when no top menu shares the url. getTabAt(-1) is null, so nothing is
                    // selected and the pager just reappears.
                    val selectedItemIdx = menus.indexOfFirst { menu -> menu.url == menuItem.url }
                    // The tab's own selection highlights the footer entry of the same title.
                    setContentVisible(false)
                    binding.header.tabLayout.getTabAt(selectedItemIdx)?.select()
                    return true
                } else {
                    val fragment = WebPageFragment()
                    val url = menuItem.url
                    val bundle = Bundle().apply {
                        putString("param_url", url)
                    }
                    fragment.arguments = bundle
                    openFullScreenFragment(fragment)
                }

            }
        }

        return true
    }

    fun openFragment(fragment: BaseFragment, bundle: Bundle? = null, stackName: String) {
        // Replaces the wrapper's content instead of adding on top, using stackName as the tag.
        setContentVisible(true)
        getSupportFragmentManagerOrNull()?.also {
            navigation.replaceFragment(
                it,
                bottomNavSharedViewModel,
                fragment,
                bundle,
                false,
                R.id.content_wrapper,
                stackName,
            )
        }
    }

    fun sendHomePing(eventHomePing: EventHomePing, eventPageData: EventPageData) {
        // Each of these four helpers pairs one event key with its section and hands both to
        // lensEventTracker.
        lensEventTracker.trackHomePing(AnalyticsKey.HOME_PING.value, AdSection.PING.value, eventHomePing, eventPageData)
    }

    fun sendViewedChannel(eventViewedChannel: EventViewedChannel, eventPageData: EventPageData) {
        lensEventTracker.trackViewedChannel(AnalyticsKey.VIEWED_CHANNEL.value, AdSection.VIEW.value, eventViewedChannel, eventPageData)
    }

    fun sendChannelPing(eventChannelPing: EventChannelPing, eventPageData: EventPageData) {
        lensEventTracker.trackChannelPing(AnalyticsKey.CHANNEL_PING.value, AdSection.PING.value, eventChannelPing, eventPageData)
    }

    fun sendViewedHome(eventPageData: EventPageData) {
        lensEventTracker.trackPageView(AnalyticsKey.VIEWED_HOME.value, AdSection.VIEW.value, eventPageData)
    }

    /**
     * Picks a page event from the fragment now on top and the screen recorded in lastUrl. A
     * DataFragment sends a home view at level 0 or a channel view for its tab. A listing sends a
     * channel view only after search, home, live TV or another listing. Search and live TV send a
     * home ping when leaving home, otherwise a channel ping after a listing. A web page sends a
     * home ping from home. stackLevel must be a valid menus index.
     */
    suspend fun handleBackStackChange(
        fragment: Fragment,
        stackLevel: Int
    ) {

        // Waits 200 ms before reading any field, so every check uses the values as they stand
        // after that pause.
        delay(200L)

        val dispatcher = Dispatchers.IO

        if (fragment is DataFragment) {


            // && binds tighter than ||, so this returns when suppressPageEvents is set, or when
            // lastUrl is HomeFragment and stackLevel is not 0. After HomeFragment, level 2 returns
            // and level 0 goes on to send a home view.
            if (lastUrl == "HomeFragment" && stackLevel != 0 || ViewFinder.suppressPageEvents) {
                return
            }

            // The tracking call runs on IO, and the caller's context resumes after withContext.
            withContext(dispatcher) {

                val eventPageData = EventPageData(
                    "www.tvportal.example",
                    menus[stackLevel].title,
                    if (stackLevel == 0) "https://www.tvportal.example/"
                    else UrlUtils.buildArticleUrl(menus[stackLevel].url)
                )

                if (stackLevel == 0) {
                    sendViewedHome(
                        eventPageData
                    )
                } else {
                    sendViewedChannel(
                        EventViewedChannel(UrlUtils.slugify(menus[stackLevel].title)),
                        eventPageData
                    )
                }
            }
            // Remember the simple class name of the screen now shown
            lastUrl = fragment.javaClass.simpleName
        } else if (fragment is DailyProgramListingFragment) {

            // Only this DataFragment branch records lastUrl, so a listing is compared with the
            // last DataFragment or page url, never with another listing set here.
            if (listOf(
                    "SearchFragment",
                    "HomeFragment",
                    "LiveTvFragment",
                    "DailyProgramListingFragment"
                ).contains(lastUrl)
            ) {
                withContext(dispatcher) {
                    sendViewedChannel(
                        EventViewedChannel(UrlUtils.slugify(menus[stackLevel].title)),
                        EventPageData(
                            "www.tvportal.example",
                            menus[stackLevel].title,
                            UrlUtils.buildArticleUrl(menus[stackLevel].url)
                        )
                    )
                }
            }
        } else if (fragment is SearchFragment || fragment is LiveTvFragment) {
            // Position 0 is the first footer entry. The return means a home ping here excludes the
            // channel-ping check below.
            if (selectedFooterPosition == 0) {
                if (navigationMode == 0 && lastUrl == "HomeFragment") {
                    withContext(dispatcher) {
                        sendHomePing(
                            EventHomePing(
                                sharedViewModel.pingCount,
                                sharedViewModel.pingDuration.toInt()
                            ),
                            EventPageData(
                                "www.tvportal.example",
                                menus[stackLevel].title,
                                "https://www.tvportal.example/"
                            )
                        )
                    }
                    return
                }
            }

            if (lastUrl == "DailyProgramListingFragment") {
                withContext(dispatcher) {
                    sendChannelPing(
                        EventChannelPing(
                            sharedViewModel.pingCount,
                            sharedViewModel.pingDuration.toInt(),
                            UrlUtils.slugify(menus[stackLevel].title)
                        ),
                        EventPageData(
                            "www.tvportal.example",
                            menus[stackLevel].title,
                            UrlUtils.buildArticleUrl(menus[stackLevel].url)
                        )
                    )
                }
            }
        } else if (fragment is WebPageFragment) {
            // Sent only from the first footer entry when the last recorded screen is HomeFragment;
            // every other web page case sends nothing.
            if (selectedFooterPosition == 0 && lastUrl == "HomeFragment") {
                withContext(dispatcher) {
                    sendHomePing(
                        EventHomePing(
                            sharedViewModel.pingCount,
                            sharedViewModel.pingDuration.toInt()
                        ),
                        EventPageData(
                            "www.tvportal.example",
                            menus[stackLevel].title,
                            "https://www.tvportal.example/"
                        )
                    )
                }
            }
        } else {
            Timber.d("LensEvent: Not viewing target fragment!")
        }
    }
}
