/*
 * Shows a swipeable pager of articles under a row of category tabs and reports reading activity to
 * Firebase, a tracker, the MoEngage SDK and the ad layer. onCreate reads the article list and
 * start position from the arguments. onCreateView wires two ViewPager2s: an outer one sized by the
 * menu list that moves only through code and tab selection, and an inner article pager. Each
 * article page selection drives interstitial counting, viewed-article and ping events, ad loading,
 * read-time logging and tab syncing. A one-second handler ticker counts read time: onResume starts
 * it, onPause and page changes report and reset it, and onDestroyView stops it.
 */
package com.renvofen.mmtv.presentation.fragment

import app.home.adapters.ArticlePagerAdapter
import app.home.adapters.HomePagerAdapter
import app.ads.AdManager
import app.ads.ApsBidCallback
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ui.binding.FragmentArticlesBinding
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedArticle
import com.renvofen.mmtv.domain.model.Articles
import com.renvofen.mmtv.domain.model.Menu
import dagger.hilt.android.AndroidEntryPoint
import app.analytics.events.AnalyticsKey
import app.analytics.events.AdSection
import app.analytics.events.AdEventType
import app.fragment.collectors.AbstractInjectableFragmentB
import app.fragment.collectors.ArticleDetailsFragment
import app.fragment.collectors.FragmentTabSelectionListener
import app.fragment.collectors.LiveTvFragment
import app.fragment.collectors.MenuTabConfigurator2
import app.fragment.collectors.WebViewMediaController
import app.fragment.collectors.SearchFragment
import app.fragment.collectors.BackStackListener
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import state.LandingPageState
import app.analytics2.EventTracker
import androidx.viewbinding.ViewBindings
import state.DeepLinkState
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel

/**
 * Pager state lives in plain mutable fields that the page callback, the lifecycle methods and the
 * nested ViewBackStackLambda all read and write directly, so a change in one of them is seen by
 * the others.
 */
@AndroidEntryPoint
class ArticlesFragment : AbstractInjectableFragmentB() {

    /**
     * Set in onCreateView and cleared at the end of onDestroyView, so code running outside the
     * view's lifetime reaches it only through safe calls.
     */
    var binding: FragmentArticlesBinding? = null

    @JvmField
    var lensEventTracker: EventTracker? = null

    /**
     * Read from the arguments in onCreate and indexed by inner-pager position everywhere below, so
     * a pager position and an index into this list refer to the same article.
     */
    var articles: Articles? = null
    /**
     * Start position from the arguments. Comparing the current page with it is what labels an
     * event "direct" or "swipe".
     */
    var articlePosition = 0

    var sharedViewModel: SharedViewModel? = null
    var bottomNavViewModel: BottomNavSharedViewModel? = null
    @JvmField
    var adManagerHelper: AdManager? = null
    var isPageChanged = false
    /**
     * Copied from HomeFragment.menus in onCreateView and set to null in onDestroyView.
     */
    var menus: List<Menu>? = emptyList()
    /**
     * Filled only on the deep-link path. updateTabSelection compares it with menu titles after
     * lowercasing and turning hyphens into spaces.
     */
    var categoryTitle = ""
    var isFromStory = false

    /**
     * Counts inner-page selections. At 6 it shows an interstitial and drops back to 0.
     */
    var interstitialCounter = 0

    /**
     * Raised by readTimeRunnable once a second. onPause and each page change reset it to 0.
     */
    var readTimeSeconds = 0

    /**
     * Simple class name of the top fragment last seen by ViewBackStackLambda. While it is null,
     * the return-to-this-fragment branch there reports nothing.
     */
    var fragmentName: String? = null

    /**
     * Stays empty until the first page change sets it, and logReadTime logs nothing while it is
     * empty.
     */
    var currentArticleId = ""

    /**
     * Updated by onPageSelected. onPause, logReadTime and ViewBackStackLambda use it to find the
     * article being read.
     */
    var currentPosition: Int = 0

    var rootLayout: ConstraintLayout? = null

    /**
     * Ticker started by onResume and by each page change. It reposts itself every second until
     * removeCallbacks stops it.
     */
    val readTimeRunnable = object : Runnable {
        override fun run() {
            readTimeSeconds++
            if (readTimeSeconds == 4)
                logAnalyticsEvent(this@ArticlesFragment, "view_article")
            mainHandler.postDelayed(this, 1000)
        }
    }

    override fun onOfflineState() {}

    override fun onPageReload() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on the parent manager here and removed in onDetach, so the listener lives
        // exactly as long as the attachment.
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, articles stays null and articlePosition and isFromStory keep their
        // defaults of 0 and false.
        arguments?.let {
            articles = it.getSerializable("ARTICLES_KEY") as Articles?
            articlePosition = it.getInt("ARTICLE_POSITION")
            isFromStory = it.getBoolean("IS_FROM_STORY")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_articles, container, false)
        // The views are looked up by id and joined into the binding by hand. A missing id throws a
        // NullPointerException that names the resource.
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.fragment)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fragment)}")

        rootLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.appComponent)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.appComponent)}")

        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.activityComponent)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.activityComponent)}")

        val viewPager2 = ViewBindings.findChildViewById<ViewPager2>(view, R.id.activityRetainedComponent)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.activityRetainedComponent)}")

        // Binding fields map as follows: fragment is the outer menu pager, activityComponent the
        // TabLayout, and activityRetainedComponent the inner article pager.
        binding = FragmentArticlesBinding(
            view as androidx.constraintlayout.widget.ConstraintLayout,
            viewPager,
            tabLayout,
            viewPager2
        )

        // Both view models are scoped to the activity, so other fragments of the same activity see
        // the same instances.
        sharedViewModel =
            ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        bottomNavViewModel =
            ViewModelProvider(requireActivity()).get(
                BottomNavSharedViewModel::class.java
            )
        menus = HomeFragment.menus
        sharedViewModel?.setProgressVisible(false)

        // From a deep link the category comes from the second "/" segment of htmlUrl. For example,
        // "/sports/x" gives "sports", and a URL with no "/" throws IndexOutOfBounds.
        if (DeepLinkState.existingUser) {
            categoryTitle =
                DeepLinkState.htmlUrl.split("/")[1]
        }

        // Clears tabs left over from an earlier view before one blank tab is added for each menu
        // entry.
        binding?.activityComponent?.removeAllTabs()

        menus!!.forEach { _ ->
            val tab = binding?.activityComponent?.newTab()
            if (tab != null)
                binding?.activityComponent?.addTab(tab)
        }

        // The outer pager gets one page per menu entry and has swiping turned off, so only
        // setCurrentItem calls and the tab mediator move it.
        activity?.let {
            WeakReference(this).get()?.let { context ->
                val articlesViewPagerAdapter = HomePagerAdapter(context, HomeFragment.menus.size)
                (binding?.fragment as? ViewPager2)?.isUserInputEnabled = false
                (binding?.fragment as? ViewPager2)?.adapter = articlesViewPagerAdapter
            }
        }
        dismissLoader()

        val tabTitles = HomeFragment.menus
        (binding?.fragment as? ViewPager2)?.offscreenPageLimit = -1
        // The arguments turn off auto refresh and smooth scrolling, so a tab tap jumps the outer
        // pager straight to its page. MenuTabConfigurator2 supplies the tab contents from the menu
        // list.
        TabLayoutMediator(
            binding!!.activityComponent,
            binding!!.fragment,
            false,
            false,
            MenuTabConfigurator2(tabTitles, 0)
        ).attach()

        // Moves the tabs to the opening article's section before the tab selection listener is
        // added below.
        updateTabSelection(articlePosition)

        binding?.activityComponent?.addOnTabSelectedListener(FragmentTabSelectionListener(this))

        // Requests the first interstitial early, so one can be loaded by the sixth page change
        // that shows it.
        showInterstitialAd()

        // A deep link shows exactly one article page. Otherwise the page count is the list size,
        // or 0 when there are no articles.
        val articleItemCount =
            if (DeepLinkState.existingUser)
                1
            else
                articles?.size ?: 0

        val articlesAdapter =
            WeakReference(this).get()?.let { fragment ->
                ArticlePagerAdapter(
                    fragment,
                    articleItemCount,
                    articles,
                    isFromStory,
                    categoryTitle
                )
            }

        binding?.activityRetainedComponent?.adapter = articlesAdapter

        // Jumps to the opening article without animation. The page callback is registered only
        // after this call.
        binding?.activityRetainedComponent?.setCurrentItem(articlePosition, false)

        // Makes horizontal swipes between articles less sensitive by enlarging the touch slop
        (binding?.activityRetainedComponent as? ViewPager2)?.let {
            // Reads the RecyclerView held inside ViewPager2 through a private field looked up by
            // the name "mRecyclerView". If the library's field names differ, getDeclaredField
            // throws NoSuchFieldException here, and that exception escapes onCreateView.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(it) as RecyclerView

            // The scaled slop means a drag must travel four times as far before the pager takes it
            // as a swipe. For example, a slop of 8 becomes 32.
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, touchSlop * 4)
        }

        binding?.activityRetainedComponent?.registerOnPageChangeCallback(pageChangeListener)

        // LandingPageState.logged makes "landing_page" go out only once while that flag stays set,
        // however many times this view is created.
        if (DeepLinkState.existingUser) {
            if (!LandingPageState.logged) {
                logAnalyticsEvent(this, "landing_page")
                LandingPageState.logged = true
            }
        }

        // Sends the viewed-article events for the opening article when it is not the first one and
        // the screen was not opened from a deep link.
        if (articlePosition != 0 && !DeepLinkState.existingUser) {
            val articleUrl = buildArticleUrl(articlePosition)
            var slug: String?
            try {
                // Category path between the host and the year segment of the article URL
                val regexPattern = Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)")
                // The lookbehind and lookahead keep only the path between ".com/" and a four-digit
                // segment. For example, "a.com/news/kerala/1111/x.html" yields "news/kerala". A
                // URL with no match, or a null URL, leaves slug null.
                val matcher = articleUrl?.let { regexPattern.matcher(it) }
                slug =
                    if (matcher?.find() == true) {
                        matcher.group()
                    } else {
                        null
                    }
            } catch (e: Exception) {
                slug = null
                println("Invalid regex: ${e.localizedMessage}")
            }

            // Splitting gives up to three levels. "news/kerala" gives subCat1 "news", subCat2
            // "kerala" and subCat3 "". A null slug gives three empty strings.
            val categoryArr = slug?.split("/")

            val subCat1 = if ((categoryArr?.size ?: 0) > 0)
                categoryArr?.get(0).orEmpty() else ""

            val subCat2 = if ((categoryArr?.size ?: 0) > 1)
                categoryArr?.get(1).orEmpty() else ""

            val subCat3 = if ((categoryArr?.size ?: 0) > 2)
                categoryArr?.get(2).orEmpty() else ""

            // The article's tag names are joined with commas. When the article or its tags are
            // missing, keywords is null, and orEmpty turns it into "" further down.
            val articlesList = articles?.get(articlePosition)?.tags?.map { it.tagName }
            val keywords = articlesList?.joinToString(",")

            val authorList = articles?.get(articlePosition)?.authors?.map { it.name }
            // Falls back to a fixed author string when the article has no authors. Otherwise the
            // names are joined with commas and no spaces.
            val author = if (authorList.isNullOrEmpty())
                "സ്വന്തം ലേഖകൻ"
            else
                authorList.joinToString(",")

            // The value is read as epoch milliseconds and formatted in UTC with a literal Z. A
            // null or 0 value becomes "", so a missing timestamp is never sent as 1970.
            val lastModified = articles?.get(articlePosition)?.lastModified?.toLong()
            val dateTime =
                if (lastModified == null || lastModified == 0L) "" else
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        .apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                        .format(
                            Date(lastModified)
                        )

            val articleViewed = EventViewedArticle(
                channel = subCat1,
                section = subCat2,
                subSection = subCat3,
                origin = "direct",
                tag = keywords.orEmpty(),
                authors = author,
                lastModifiedAt = dateTime,
                isPrime = "no"
            )

            // The page URL comes from buildArticleUrl and is null when both the article URL and
            // the deep-link URL are empty.
            trackViewedArticle(
                articleViewed,
                EventPageData(
                    site = "www.newsportal.example",
                    title = articles?.get(articlePosition)?.contentTitle?.title.toString(),
                    url = buildArticleUrl(articlePosition)
                )
            )

            context?.let {
                // The categories are recomputed for the MoEngage event. The size checks keep the
                // index lookups inside the list.
                val cat1 =
                    if ((categoryArr?.size ?: 0) > 0)
                        categoryArr?.get(0) ?: return@let
                    else
                        ""

                val cat2 =
                    if ((categoryArr?.size ?: 0) > 1)
                        categoryArr?.get(1) ?: return@let
                    else
                        ""

                val cat3 =
                    if ((categoryArr?.size ?: 0) > 2)
                        categoryArr?.get(2) ?: return@let
                    else
                        ""

                // The id, title and authors all come from articlePosition, the article the pager
                // was opened on.
                val articleId = articles?.get(articlePosition)?.id.toString()
                val articleTitle = articles?.get(articlePosition)?.contentTitle?.title.toString()
                val viewedAuthorList = articles?.get(articlePosition)?.authors?.map { it.name }.let { list ->
                    if (list.isNullOrEmpty()) {
                        null
                    } else {
                        list
                    }
                }

                // This is a list's toString, not a join. Authors A and B give "[A, B]", and no
                // authors give "null".
                val articleAuthor = viewedAuthorList.toString()

                // The host context is cast to ContextWrapper, which an Activity context satisfies,
                // because trackArticleViewed takes that type.
                trackArticleViewed(
                    it as ContextWrapper,
                    articleId,
                    articleTitle,
                    cat1,
                    cat2,
                    cat3,
                    articleAuthor
                )
            }
        }

        // The root is the inflated ConstraintLayout that was passed into the binding above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // The ticker is stopped first, so no read-time tick runs against a view that is being torn
        // down.
        mainHandler.removeCallbacks(readTimeRunnable)
        readTimeSeconds = 0
        bottomNavViewModel = null
        sharedViewModel = null
        // The callback must be removed while binding is still set. Binding is cleared only after
        // the cleanup blocks below that use binding?.let.
        binding?.activityRetainedComponent?.unregisterOnPageChangeCallback(pageChangeListener)
        // Every reference below is dropped before super.onDestroyView, so nothing held by this
        // fragment outlives the view.
        rootLayout = null
        networkDialog?.viewModel = null
        networkDialog = null
        adManagerHelper?.destroy()
        adManagerHelper = null
        menus = null
        // Detaches a mediator built on the same tab row and outer pager.
        binding?.let { articles ->
            TabLayoutMediator(
                articles.activityComponent,
                articles.fragment
            ) { _, _ -> }.detach()
        }

        // Clearing both adapters, the tabs and the tab listeners lets the pager pages and listener
        // objects be released together with the view.
        binding?.let { binding ->
            binding.fragment.unregisterOnPageChangeCallback(pageChangeListener)
            binding.fragment.adapter = null
            binding.activityComponent.removeAllTabs()
            binding.activityComponent.clearOnTabSelectedListeners()
            binding.activityRetainedComponent.adapter = null
        }

        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

        // Matches the registration in onAttach. It runs after super.onDetach but still reaches
        // parentFragmentManager.
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onPause() {
        super.onPause()
        // The read time is logged first, while readTimeSeconds still holds the value for the
        // current article. The ping below resets it at the end.
        logReadTime()
        pauseCurrentMedia()

        // Finds the visible article page by the "f" plus position tag that FragmentStateAdapter
        // gives its pages when item ids equal positions. With no binding, it looks for page 0.
        val currentFragment =
            childFragmentManager.findFragmentByTag(
                "f${binding?.activityRetainedComponent?.currentItem ?: 0}"
            )
        if (currentFragment is ArticleDetailsFragment) {
            if (currentFragment.isFromStory) {
                WebViewMediaController.stopMedia(currentFragment.binding.storyWebView)
            } else {
                WebViewMediaController.stopMedia(currentFragment.binding.articleWebView)
            }
        }

        // Builds a ping for the article at currentPosition, using the same category, author and
        // date rules as the viewed-article event.
        val articleUrl = buildArticleUrl(currentPosition)
        var slug: String?
        try {
            val regexPattern = Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)")
            val matcher = articleUrl?.let { regexPattern.matcher(it) }
            slug =
                if (matcher?.find() == true) {
                    matcher.group()
                } else {
                    null
                }
        } catch (e: Exception) {
            slug = null
            println("Invalid regex: ${e.localizedMessage}")
        }

        val categoryArr = slug?.split("/")
        val readTime = readTimeSeconds
        // Reads the shared static scroll percentage and truncates it. For example, 57.9 is sent as
        // 57.
        val scrollDepth = ArticleDetailsFragment.scrollPercent.toInt()

        val cat1 = if ((categoryArr?.size ?: 0) > 0)
            categoryArr?.get(0).orEmpty() else ""

        val cat2 = if ((categoryArr?.size ?: 0) > 1)
            categoryArr?.get(1).orEmpty() else ""

        val cat3 = if ((categoryArr?.size ?: 0) > 2)
            categoryArr?.get(2).orEmpty() else ""

        val authorList = articles?.get(currentPosition)?.authors?.map { it.name }
        val author = if (authorList.isNullOrEmpty())
            "സ്വന്തം ലേഖകൻ"
        else
            authorList.joinToString(",")

        val lastModified = articles?.get(currentPosition)?.lastModified?.toLong()
        val dateTime =
            if (lastModified == null || lastModified == 0L) "" else
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    .format(Date(lastModified))

        trackPing(
            EventPing(
                engagementTime = readTime,
                scrollDepth = scrollDepth,
                channel = cat1,
                section = cat2,
                subSection = cat3,
                lastModifiedAt = dateTime,
                authors = author
            ),
            EventPageData(
                site = "www.newsportal.example",
                title = articles?.get(currentPosition)?.contentTitle?.title.toString(),
                url = articles?.get(currentPosition)?.contentTitle?.url ?: DeepLinkState.htmlUrl
            )
        )
        // Stops the ticker while the screen is paused; onResume starts it again.
        mainHandler.removeCallbacks(readTimeRunnable)
        readTimeSeconds = 0
    }

    override fun onResume() {
        super.onResume()
        // Restarts the read-time ticker that onPause stopped, keeping a single one in flight.
        mainHandler.removeCallbacks(readTimeRunnable)
        // The ticker's first increment comes one second after resuming.
        mainHandler.postDelayed(readTimeRunnable, 1000)
    }

    /**
     * Both listeners are created once per fragment instance, so the same object is added and later
     * removed.
     */
    val backStackListener = BackStackListener(this)

    val pageChangeListener =
        object : ViewPager2.OnPageChangeCallback() {
            // Runs on every inner-page selection. It handles the interstitial cadence, analytics
            // for the new and the previous article, ad loading, read-time rollover and tab sync,
            // in that order.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                isPageChanged = true

                interstitialCounter += 1
                // The sixth selection shows the loaded interstitial, or logs that none is ready,
                // then requests the next one and resets the counter. The next show comes six
                // selections later.
                if (interstitialCounter == 6) {
                    adManagerHelper?.let { adManager ->
                        val activity = requireActivity()
                        adManager.interstitialAd?.show(
                            activity
                        ) ?: run {
                            val logger = Logger2
                            logger.tag("showInterstitialAd")
                            logger.debug("interstitialAd not initialized")
                        }
                    }
                    showInterstitialAd()
                    interstitialCounter = 0
                }
                // currentPosition changes before the events below, so the MoEngage block and
                // logReadTime already see the new page.
                currentPosition = position

                if (DeepLinkState.existingUser.not()) {
                    // A page other than the opening one is labelled "swipe". Returning to the
                    // opening page is labelled "direct" again.
                    val action = if (position != articlePosition) "swipe" else "direct"
                    val articleUrl = buildArticleUrl(position)
                    var slug: String?
                    try {
                        val regexPattern = Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)")
                        val matcher = articleUrl?.let { regexPattern.matcher(it) }
                        slug =
                            if (matcher?.find() == true) {
                                matcher.group()
                            } else {
                                null
                            }
                    } catch (e: Exception) {
                        slug = null
                        println("Invalid regex: ${e.localizedMessage}")
                    }

                    val categoryArr = slug?.split("/")

                    val subCat1 = if ((categoryArr?.size ?: 0)  > 0)
                        categoryArr?.get(0).orEmpty() else ""

                    val subCat2 = if ((categoryArr?.size ?: 0)  > 1)
                        categoryArr?.get(1).orEmpty() else ""

                    val subCat3 = if ((categoryArr?.size ?: 0)  > 2)
                        categoryArr?.get(2).orEmpty() else ""

                    val articlesList = articles?.get(position)?.tags?.map { it.tagName }
                    val keywords = articlesList?.joinToString(",")

                    val authorList = articles?.get(position)?.authors?.map { it.name }
                    val author = if(authorList.isNullOrEmpty())
                        "സ്വന്തം ലേഖകൻ"
                    else
                        authorList.joinToString(",")

                    val lastModified = articles?.get(position)?.lastModified?.toLong()
                    val dateTime =
                        if (lastModified == null || lastModified == 0L) "" else
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                .apply {
                                    timeZone = TimeZone.getTimeZone("UTC")
                                }
                                .format(Date(lastModified))

                    val articleViewed = EventViewedArticle(
                        channel = subCat1,
                        section = subCat2,
                        subSection = subCat3,
                        origin = action,
                        tag = keywords.orEmpty(),
                        authors = author,
                        lastModifiedAt = dateTime,
                        isPrime = "no"
                    )

                    val pageData = EventPageData(
                        site = "www.newsportal.example",
                        title = articles?.get(position)?.contentTitle?.title.toString(),
                        url = buildArticleUrl(position)
                    )

                    // On a swipe, a ping is sent for the article being left, at previousPosition.
                    // It carries the read time and scroll depth gathered before they are reset
                    // below.
                    if (action == "swipe") {
                        articles?.get(previousPosition)
                        val prevArticleUrl = buildArticleUrl(previousPosition)
                        var prevSlug: String?
                        try {
                            val pregPattern = Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)")
                            val match = prevArticleUrl?.let { pregPattern.matcher(it) }
                            prevSlug =
                                if (match?.find() == true) {
                                    match.group()
                                } else {
                                    null
                                }
                        } catch (e: Exception) {
                            prevSlug = null
                            println("Invalid regex: ${e.localizedMessage}")
                        }

                        val prevCategoryArr = prevSlug?.split("/")
                        val prevReadTime = readTimeSeconds
                        val prevScrollDepth = ArticleDetailsFragment.scrollPercent.toInt()

                        val cat1 = if ((prevCategoryArr?.size ?: 0)  > 0)
                            prevCategoryArr?.get(0).orEmpty() else ""

                        val cat2 = if ((prevCategoryArr?.size ?: 0)  > 1)
                            prevCategoryArr?.get(1).orEmpty() else ""

                        val cat3 = if ((prevCategoryArr?.size ?: 0) > 2)
                            prevCategoryArr?.get(2).orEmpty() else ""

                        val prevArticleAuthorList = articles?.get(previousPosition)?.authors?.map { it.name }
                        val prevArticleAuthor = if(prevArticleAuthorList.isNullOrEmpty())
                            "സ്വന്തം ലേഖകൻ"
                        else
                            prevArticleAuthorList.joinToString(",")

                        val prevLastModified = articles?.get(previousPosition)?.lastModified?.toLong()
                        val prevDateTime =
                            if (prevLastModified == null || prevLastModified == 0L) "" else
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                    .apply {
                                        timeZone = TimeZone.getTimeZone("UTC")
                                    }
                                    .format(Date(prevLastModified))

                        trackPing(
                            EventPing(
                                engagementTime = prevReadTime,
                                scrollDepth = prevScrollDepth,
                                channel = cat1,
                                section = cat2,
                                subSection = cat3,
                                lastModifiedAt = prevDateTime,
                                authors = prevArticleAuthor
                            ),
                            EventPageData(
                                site = "www.newsportal.example",
                                title = articles?.get(previousPosition)?.contentTitle?.title.toString(),
                                url = articles?.get(previousPosition)?.contentTitle?.url ?: DeepLinkState.htmlUrl
                            )
                        )
                    }
                    // previousPosition is updated after the outgoing ping has used it and before
                    // the new article's view is reported.
                    previousPosition = position

                    trackViewedArticle(articleViewed, pageData)

                    // The MoEngage event uses the new page's categories and reads the article at
                    // currentPosition, which already equals position.
                    context?.let {
                        val cat1 =
                            if ((categoryArr?.size ?: 0) > 0)
                                categoryArr?.get(0) ?: return@let
                            else
                                ""

                        val cat2 =
                            if ((categoryArr?.size ?: 0) > 1)
                                categoryArr?.get(1) ?: return@let
                            else
                                ""

                        val cat3 =
                            if ((categoryArr?.size ?: 0) > 2)
                                categoryArr?.get(2) ?: return@let
                            else
                                ""

                        val articleId = articles?.get(currentPosition)?.id.toString()
                        val articleTitle = articles?.get(currentPosition)?.contentTitle?.title.toString()
                        val viewedAuthorList = articles?.get(currentPosition)?.authors?.map { it.name }.let { list ->
                            if (list.isNullOrEmpty()) {
                                null
                            } else {
                                list
                            }
                        }

                        val articleAuthor = viewedAuthorList.toString()

                        trackArticleViewed(
                            it as ContextWrapper,
                            articleId,
                            articleTitle,
                            cat1,
                            cat2,
                            cat3,
                            articleAuthor
                        )
                    }
                }
                // The slug is computed again outside the deep-link check, because ad loading below
                // needs it in both modes.
                val articleUrl = buildArticleUrl(position)
                var slug: String?
                try {
                    val regexPattern = Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)")
                    val matcher = articleUrl?.let { regexPattern.matcher(it) }
                    slug =
                        if (matcher?.find() == true) {
                            matcher.group()
                        } else {
                            null
                        }
                } catch (e: Exception) {
                    slug = null
                    println("Invalid regex: ${e.localizedMessage}")
                }
                // Hands the ad manager to whichever fragment the shared view model currently
                // holds.
                adManagerHelper?.let { adManager ->
                    sharedViewModel?.currentFragment?.attachAdManager(adManager)
                }
                // The bottom navigation is hidden on every article page change.
                sharedViewModel?.let { viewModel ->
                    viewModel.bottomNavVisible.value = false
                }

                activity?.let {
                    val articleSlug = slug
                    // Ads load only when a slug was found. currentArticleId still holds the
                    // previous article's id here, because it is updated further down.
                    if (articleSlug != null) {
                        bottomNavViewModel?.let { viewModel ->
                            adManagerHelper?.let { ad ->
                                ad.loadAds(
                                    it,
                                    articleSlug,
                                    currentArticleId,
                                    "article",
                                    articles?.get(position)?.contentTitle?.title.toString(),
                                    viewModel,
                                    isFromStory
                                )
                            }
                        }
                    }


                    // Read time is logged before currentArticleId and readTimeSeconds change, so
                    // the outgoing article's time is logged under its own id.
                    logReadTime()

                    // The id comes from the inner pager's current item. It falls back to the
                    // previous id when the binding or the article is missing.
                    val articleId = binding?.let {
                        val viewpager = it.activityRetainedComponent as ViewPager2
                        articles?.get(viewpager.currentItem)?.id ?: currentArticleId
                    } ?: currentArticleId
                    currentArticleId = articleId
                    readTimeSeconds = 0
                    mainHandler.removeCallbacks(readTimeRunnable)
                    readTimeSeconds = 0
                    // Restarts the ticker so the new article's read time counts from zero.
                    mainHandler.postDelayed(readTimeRunnable, 1000)
                    // Moves the tabs to the new article's section and shows or hides them.
                    updateTabSelection(position)


                }
            }
        }

    /**
     * With an APS slot id configured, the interstitial is bid through APS, and
     * ApsInterstitialListener takes over loading. Otherwise a plain Ad Manager request is built
     * with "home" targeting. When adManagerHelper is null, nothing is requested.
     */
    /** Hides the article list while another screen shows above it. */
    fun hideContent() {
        view?.visibility = View.GONE
    }

    fun showInterstitialAd() {
        val adManager = adManagerHelper ?: return
        // requireActivity throws when the fragment is not attached. Both callers run while it is
        // attached.
        val activity = requireActivity()
        val adId = "/AD_NETWORK_CODE/AD_UNIT_PATH/".plus("interstitial")

        val resolvedSize = AdManager.getApsSlotId("interstitial")
        if (resolvedSize.isNotEmpty()) {
            val adSize = DTBAdRequest()
            adSize.setSizes(DTBAdSize.DTBInterstitialAdSize(resolvedSize))
            adSize.loadAd(ApsBidCallback(adManager, activity, adId))
        } else {
            val builder = AdManagerAdRequest.Builder()
            AdManager.applyTargeting(builder, "home", "", "")
            val adRequest = builder.build()
            adManager.loadInterstitialAd(activity, adId, adRequest)
        }
    }

    /**
     * Removes the content prefix, then adds the site host and, if missing, ".html". For example,
     * "/content/mm/mnews/sports/x" becomes the host plus "/sports/x.html".
     */
    fun buildArticleUrl(position: Int): String? {
        val articleUrl = articles
            ?.get(position)
            ?.contentTitle
            ?.url ?: DeepLinkState.htmlUrl
        // When the article URL is missing, the deep-link URL is used instead, and the result is
        // null only when that chosen string is empty.
        return if (articleUrl.length > 0) {
            if (articleUrl.endsWith(".html")) {
                "https://www.newsportal.example".plus(articleUrl.replace("/content/mm/mnews", ""))
            } else {
                "https://www.newsportal.example".plus(articleUrl.replace("/content/mm/mnews", "")).plus(".html")
            }
        } else {
            null
        }
    }

    /**
     * Pauses media in the visible article page. Story pages and regular articles keep their media
     * in different web views.
     */
    fun pauseCurrentMedia() {
        val currentFragment =
            childFragmentManager.findFragmentByTag(
                "f${binding?.activityRetainedComponent?.let { it.currentItem } ?: 0}"
            )
        if (
            currentFragment is ArticleDetailsFragment &&
            currentFragment.isFromStory
        ) {
            WebViewMediaController.pauseMedia(currentFragment.binding.storyWebView)
        } else if (
            currentFragment is ArticleDetailsFragment &&
            !currentFragment.isFromStory
        ) {
            WebViewMediaController.pauseMedia(currentFragment.binding.articleWebView)
        }
    }

    /**
     * Shows the tab of the section that holds the article at selectedPosition, or, for a deep
     * link, the menu entry whose title matches categoryTitle. The tab row is hidden when no entry
     * matches.
     */
    fun updateTabSelection(selectedPosition: Int) {
        val articlesSize = articles?.size ?: -1
        // When articles is null, articlesSize is -1, so every position fails. A deep link skips
        // the range check.
        if (DeepLinkState.existingUser || (articles != null && selectedPosition >= 0 && selectedPosition < articlesSize)) {
            val tabIndex =
                menus?.indexOfFirst {
                    if (DeepLinkState.existingUser)
                        it.title.lowercase() == categoryTitle.lowercase()
                            .replace("-", " ")
                    else
                        it.url == articles
                            ?.get(selectedPosition)
                            ?.section
                            ?.url
                }
            // A null index means menus is null. In that case the tab row is shown but the outer
            // pager is not moved.
            if (tabIndex != -1) {
                if (tabIndex != null) {
                    binding?.fragment?.setCurrentItem(tabIndex, false)
                }
                binding?.activityComponent?.visibility = View.VISIBLE
            } else {
                binding?.activityComponent?.visibility = View.GONE
            }
        } else {
            // An invalid position returns here and leaves isPageChanged unchanged.
            Logger2.error("Invalid articles list or position.")
            return
        }
        isPageChanged = false
    }

    fun logReadTime() {
        // Skips everything until the first page change has set an article id.
        if (currentArticleId.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("articleId", currentArticleId)
            bundle.putInt("readTime", readTimeSeconds)
            Firebase.analytics.logEvent("read_time", bundle)

            Firebase.analytics.logEvent(
                "scroll_depth",
                createParamBundle(
                    "scroll_depth",
                    String.format("%.2f", ArticleDetailsFragment.scrollPercent)
                )
            )

            // Logs a screen view titled with the article at currentPosition, when that article has
            // a title.
            articles?.get(currentPosition)?.contentTitle?.title?.let {
                logScreenView(it)
            }
        }
    }

    /**
     * The page whose outgoing ping the next swipe reports. It starts at 0 and follows each
     * selected position.
     */
    var previousPosition: Int = 0

    /**
     * Sends a viewed-article event under the shared event type and section codes.
     */
    fun trackViewedArticle(
        event: EventViewedArticle,
        eventPageData: EventPageData
    ) {
        lensEventTracker?.trackViewedArticle(
            AdEventType.VIEWED_ARTICLE.value,
            AdSection.VIEW.value,
            event,
            eventPageData
        )
    }

    /**
     * Sends an engagement ping under the shared ping type and section codes.
     */
    fun trackPing(
        event: EventPing,
        eventPageData: EventPageData
    ) {
        lensEventTracker?.trackPing(
            AdEventType.PING.value,
            AdSection.PING.value,
            event,
            eventPageData
        )
    }

    companion object {
        /**
         * Handed to the engagement SDK's analytics, which queues it instead of sending it inline.
         */
        @JvmStatic
        fun trackArticleViewed(
            context: ContextWrapper,
            articleId: String,
            articleTitle: String,
            category1: String,
            category2: String,
            category3: String,
            author: String
        ) {
            val eventData =
                Properties().apply {
                    addAttribute(articleId, AnalyticsKey.ARTICLE_ID.value)
                    addAttribute(articleTitle, AnalyticsKey.ARTICLE_TITLE.value)
                    addAttribute(category1, AnalyticsKey.CATEGORY.value)
                    addAttribute(category2, AnalyticsKey.SUB_CATEGORY.value)
                    addAttribute(category3, AnalyticsKey.SUB_SUB_CATEGORY.value)
                    addAttribute(author, AnalyticsKey.AUTHOR.value)
                    // Every event sent through this method carries the same fixed source value.
                    addAttribute("From Internal", AnalyticsKey.SOURCE.value)
                }

            // The event goes out under the name "Article Viewed", carrying the seven attributes
            // set above.
            MoEAnalyticsHelper.trackEvent(context, "Article Viewed", eventData)
        }
    }

    /**
     * Runs when the back stack changes. fragment is the newly shown fragment, and list holds up to
     * three category levels for the current article.
     */
    class ViewBackStackLambda(private val fragment: Fragment?, private val articlesFragment: ArticlesFragment, private val list: List<String>?) {
        suspend operator fun invoke() {
            // When this fragment is back on top and some earlier fragment was recorded, the
            // current article is reported as viewed again.
            if (fragment is ArticlesFragment && articlesFragment.fragmentName != null) {
                val action =
                    if (articlesFragment.currentPosition == articlesFragment.articlePosition) "direct" else "swipe"
                // getOrNull turns missing levels into "". For example, ["news"] gives "news", ""
                // and "".
                val cat1 = list?.getOrNull(0) ?: ""
                val cat2 = list?.getOrNull(1) ?: ""
                val cat3 = list?.getOrNull(2) ?: ""

                val articlesList = articlesFragment.articles?.get(articlesFragment.currentPosition)?.tags?.map { it.tagName }
                val keywords = articlesList?.joinToString(",") ?: ""

                val authorList = articlesFragment.articles?.get(articlesFragment.currentPosition)?.authors?.map { it.name }
                val author = if (authorList.isNullOrEmpty())
                    "സ്വന്തം ലേഖകൻ"
                else
                    authorList.joinToString(",")

                val lastModified = articlesFragment.articles?.get(articlesFragment.currentPosition)?.lastModified?.toLong()
                val dateTime =
                    if (lastModified == null || lastModified == 0L) "" else
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                            .apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                            .format(Date(lastModified))

                articlesFragment.trackViewedArticle(
                    EventViewedArticle(
                        channel = cat1,
                        section = cat2,
                        subSection = cat3,
                        origin = action,
                        tag = keywords,
                        authors = author,
                        lastModifiedAt = dateTime,
                        isPrime = "no"
                    ),
                    EventPageData(
                        site = "www.newsportal.example",
                        title = articlesFragment.articles?.get(articlesFragment.currentPosition)?.contentTitle?.title ?: "",
                        url = articlesFragment.buildArticleUrl(articlesFragment.currentPosition)
                    )
                )

                articlesFragment.context?.let {
                    val category1 =
                        if ((list?.size ?: 0) > 0)
                            list?.get(0) ?: return@let
                        else
                            ""

                    val category2 =
                        if ((list?.size ?: 0) > 1)
                            list?.get(1) ?: return@let
                        else
                            ""

                    val category3 =
                        if ((list?.size ?: 0) > 2)
                            list?.get(2) ?: return@let
                        else
                            ""

                    val articleId = articlesFragment.articles?.get(articlesFragment.currentPosition)?.id.toString()
                    val articleTitle = articlesFragment.articles?.get(articlesFragment.currentPosition)?.contentTitle?.title.toString()
                    val viewedAuthorList = articlesFragment.articles?.get(articlesFragment.currentPosition)?.authors?.map { it.name }.let { names ->
                        if (names.isNullOrEmpty()) {
                            null
                        } else {
                            names
                        }
                    }

                    trackArticleViewed(
                        it as ContextWrapper,
                        articleId,
                        articleTitle,
                        category1,
                        category2,
                        category3,
                        viewedAuthorList.toString()
                    )
                }
            } else if (fragment is SearchFragment || fragment is LiveTvFragment) {
                // Leaving for search or live TV sends a ping for the article at currentPosition
                // with its read time so far.
                val prevReadTime = articlesFragment.readTimeSeconds
                val prevScrollDepth = ArticleDetailsFragment.scrollPercent.toInt()
                val cat1 = list?.getOrNull(0) ?: ""
                val cat2 = list?.getOrNull(1) ?: ""
                val cat3 = list?.getOrNull(2) ?: ""

                articlesFragment.trackPing(
                    EventPing(prevReadTime, prevScrollDepth, cat1, cat2, cat3),
                    EventPageData(
                        site = "www.newsportal.example",
                        title = articlesFragment.articles?.get(articlesFragment.currentPosition)?.contentTitle?.title ?: "",
                        url = articlesFragment.buildArticleUrl(articlesFragment.currentPosition)
                    )
                )
            }

            // The new top fragment's name is stored on the main thread, whichever branch ran. A
            // null fragment keeps the previous name.
            withContext(Dispatchers.Main) {
                articlesFragment.fragmentName = fragment?.javaClass?.simpleName ?: articlesFragment.fragmentName
            }
        }
    }
}
