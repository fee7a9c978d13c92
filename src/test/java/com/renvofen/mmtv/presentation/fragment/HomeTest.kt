/*
 * Starts the app before each test, waits for home's footer menu and tabs, then checks home's first
 * feed, its navigation and how feed rows bind. The first test compares the feed with the server's
 * own data, fetched through get. The navigation test clicks drawer and footer entries, taps views
 * with touch events and checks what fills content_wrapper. The last two tests add and rebind rows
 * through the feed's adapter. Helpers search the view tree for text, for clickable parents and for
 * shown views, so the assertions read what a user would see.
 */
package com.renvofen.mmtv.presentation.fragment

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ApiConfig
import app.bottomsheet.RelativeBottomSheetFragment
import app.home.adapters.CategoryHeaderAdapter
import app.home.carousel.HeroSliderHolder
import app.ui.base.ThemedViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home from the start: the first tab's feed shows the stand-in's rows with their items, with no
 * loading sheet left over them; the drawer, footer and back move between home and the screens their
 * menu entries name; a touch on the top story or a web story opens it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var activity: MainActivity
    private val home get() = AppDriver.home(activity)
    private val fm get() = activity.supportFragmentManager

    @Before
    fun start() {
        // The static list is emptied before the app starts, so it holds only what this run adds.
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()
        activity = AppDriver.startApp()
        // Every test clicks the footer or the tabs, so both must be present first.
        awaitMain("the footer menu") { home.footerMenus.isNotEmpty() && home.binding.header.tabLayout.tabCount > 0 }
    }

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun firstTabShowsTheRowsAndItemsTheServerServes() {
        // Fetches the first page of the first menu's data, offset 0 and limit 5, to learn which
        // rows to expect.
        val page = get("/content/data?path=" + HomeFragment.menus[0].url + "&offset=0&limit=5")
            .getAsJsonArray("componentConfigs")
        val feed = { fm.findFragmentById(R.id.viewPager) as? DataFragment }
        // Waits until the adapter has at least as many items as that page has rows; it may hold
        // more.
        awaitMain("the feed rows") { (feed()?.contentAdapter?.itemCount ?: 0) >= page.size() }
        AppDriver.idle()

        // The loading sheet shown while the first page loaded is gone.
        assertEquals(0, fm.fragments.count { it is RelativeBottomSheetFragment })

        // Every row is laid out, and each shows the first of its items.
        val list = feed()!!.binding!!.recyclerView
        // Every item is a child of the list, so all rows have been laid out.
        assertEquals(feed()!!.contentAdapter!!.itemCount, list.childCount)
        val texts = texts(list)
        // Each row's first item title must be among the texts, which hold only the non-empty text
        // of shown views.
        for (row in page) {
            val first = row.asJsonObject.getAsJsonArray("contents")[0].asJsonObject
                .getAsJsonObject("contentTitle").get("title").asString
            assertTrue("item $first in $texts", first in texts)
        }
    }

    @Test
    fun drawerAndFooterOpenTheirScreensAndBackReturnsHomeWithItsFooter() {
        // The drawer's "News" entry is a top tab: it selects that tab and opens nothing over home.
        clickDrawer("News")
        // News is the second tab, index 1, and content_wrapper stays empty.
        assertEquals(1, home.binding.header.tabLayout.selectedTabPosition)
        assertEquals(null, fm.findFragmentById(R.id.content_wrapper))

        // "Web Stories" opens the stories listing, as the footer's entry does; back returns home.
        clickDrawer("Web Stories")
        awaitMain("the stories listing") { fm.findFragmentById(R.id.content_wrapper) is DailyProgramListingFragment }
        activity.onBackPressed()
        AppDriver.idle()
        assertHomeShown()

        // Footer screens replace each other; one is on no back stack, and back from it returns home.
        clickFooter(R.id.thirdMenuItem)
        // The fourth footer item replaces the third one's screen, so only one fragment is left in
        // content_wrapper.
        clickFooter(R.id.fourthMenuItem)
        awaitMain("the footer's stories listing") { fm.findFragmentById(R.id.content_wrapper) is DailyProgramListingFragment }
        assertEquals(1, fm.fragments.count { it.id == R.id.content_wrapper })
        activity.onBackPressed()
        AppDriver.idle()
        assertHomeShown()

        // A touch on the top story opens its article, which hides the footer; back shows it again.
        val list = (fm.findFragmentById(R.id.viewPager) as DataFragment).binding!!.recyclerView
        var top: HeroSliderHolder? = null
        awaitMain("the top story") {
            // The top story is the first laid-out row whose holder is a HeroSliderHolder.
            top = (0 until list.childCount).firstNotNullOfOrNull { list.getChildViewHolder(list.getChildAt(it)) as? HeroSliderHolder }
            top != null
        }
        // A real touch through the decor view, not performClick, so it goes through the touch
        // handling a finger would.
        touch(top!!.binding.scroll.title)
        awaitMain("the article hides the footer") { home.binding.bottomNavigation.visibility != View.VISIBLE }
        assertTrue(fm.findFragmentById(R.id.content_wrapper) is ArticlesFragment)
        activity.onBackPressed()
        AppDriver.idle()
        assertHomeShown()

        // A touch on a web story opens it as a story.
        val stories = find(list) { it is RecyclerView && it.adapter is CategoryHeaderAdapter } as RecyclerView
        // The web stories row is the nested RecyclerView with a CategoryHeaderAdapter, and the
        // title of its first child is touched.
        touch(stories.getChildAt(0).findViewById<View>(R.id.title)!!)
        // IS_FROM_STORY in the pager's arguments tells a story apart from an article.
        awaitMain("the web story") { (fm.findFragmentById(R.id.content_wrapper) as? ArticlesFragment)?.arguments?.getBoolean("IS_FROM_STORY") == true }
    }

    @Test
    fun aNextPageKeepsOneAdAfterAnEmbedAndTheListShowsEveryRow() {
        val feed = awaitFeed()
        val adapter = feed.contentAdapter!!
        // Rows without ads, to build the test's pages from.
        val rows = adapter.components.filter { it.template != TemplateType.ADS }
        val embed = ComponentConfigs(template = TemplateType.EMBED, embedScript = "<p>Poll</p>")
        // A refresh's first page has an embed at the first ad slot; the next page follows it.
        val shown = adapter.components.size
        // With rows r0, r1, r2 and so on, the first page is r0, r1, the embed, r2 onward, and the
        // next page adds r0, r1 and r2. Positions 2 to 4 must then read the embed, a single ADS
        // and r2. Clearing the list and notifying the removal first keeps the RecyclerView in step
        // with the adapter.
        adapter.components.clear()
        adapter.notifyItemRangeRemoved(0, shown)
        adapter.addComponents(rows.take(2) + embed + rows.drop(2))
        adapter.addComponents(rows.take(3))
        AppDriver.idle()

        val templates = adapter.components.map { it.template }
        assertEquals(templates.toString(), listOf(TemplateType.EMBED, TemplateType.ADS, rows[2].template), templates.subList(2, 5))
        val list = feed.binding!!.recyclerView
        // Each laid-out holder's view type must match the adapter's type at the same position, so
        // the list shows every row in order, ads included.
        assertEquals(templates.indices.map { adapter.getItemViewType(it) },
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).itemViewType })
    }

    @Test
    fun feedSectionsShowAgainWhenTheirHoldersAreReboundWithMoreItems() {
        val feed = awaitFeed()
        val adapter = feed.contentAdapter!!
        val list = feed.binding!!.recyclerView
        val hero = adapter.components.first { it.template == TemplateType.HEROSLIDE }
        // Gson sets the null through reflection, which gets it past the non-null contents a Kotlin
        // constructor would require.
        val noContents = Gson().fromJson("{\"contents\":null}", ComponentConfigs::class.java)
        // The feed's top story, and the other section templates with its items, as the feed's adapter makes them.
        val templates = listOf(TemplateType.HEROSLIDE, TemplateType.DOUBLE_HERO_WITH_NAV, TemplateType.CATEGORY_CARD_TWO,
            TemplateType.CATEGORY_CARD_ONE, TemplateType.FIRST_HERO_WITH_NAV, TemplateType.BIG_STORY)
        for (template in templates) {
            // Every template gets the top story's items, so all sections bind the same data.
            val config = hero.copy(template = template)
            val type = TemplateType.getTemplateType(template)
            val shown = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.firstOrNull { it.itemViewType == type }
            // Reuses a holder already shown for that type, or else makes and binds a new one, so
            // each template's holder is rebound rather than bound only once.
            val holder = shown ?: adapter.createViewHolder(list, type).also { bind(it, config, type) }
            // Rebinds the same holder with null contents, then with 0, 1 and more items: a story
            // with 3 items binds null, 0, 1, 2 and 3 items in turn.
            for (copy in listOf(noContents) + (0..config.contents.size).map { config.copy(contents = ArrayList(config.contents.take(it))) }) {
                bind(holder, copy, type)
                // Without items a section may keep its slots as they were; with items it shows what a new holder shows.
                if (copy === noContents || copy.contents.isEmpty()) continue
                // A new holder bound once with the same items is the reference, and the rebound
                // holder must show the same views.
                val fresh = adapter.createViewHolder(list, type).also { bind(it, copy, type) }
                assertEquals("${holder.javaClass.simpleName} rebound with ${copy.contents.size} items",
                    shownViews(fresh.itemView), shownViews(holder.itemView))
            }
        }
    }

    /**
     * Waits for at least one feed item and idles so the rows are laid out before it returns.
     */
    private fun awaitFeed(): DataFragment {
        val feed = { fm.findFragmentById(R.id.viewPager) as? DataFragment }
        awaitMain("the feed rows") { (feed()?.contentAdapter?.itemCount ?: 0) > 0 }
        AppDriver.idle()
        return feed()!!
    }

    /**
     * Every feed holder is treated as a ThemedViewHolder and bound at position 0 with the given
     * view type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bind(holder: RecyclerView.ViewHolder, config: ComponentConfigs, type: Int) =
        (holder as ThemedViewHolder<Any?>).bindData(activity, config, 0, type)

    /** The views under [view] that show (theirs and their parents' visibility), by id; a list's rows left out. */
    private fun shownViews(view: View, path: String = ""): List<String> = if (view.visibility != View.VISIBLE) listOf() else
        listOf(path) + if (view !is ViewGroup || view is RecyclerView) listOf() else (0 until view.childCount).flatMap { i ->
            val child = view.getChildAt(i)
            // Each path step is the child's resource entry name, or its index when it has no id or
            // the lookup fails: a third child with no id under a view named title gives /title/2.
            shownViews(child, path + "/" + ((if (child.id > 0) runCatching { activity.resources.getResourceEntryName(child.id) }.getOrNull() else null) ?: "$i"))
        }

    private fun assertHomeShown() {
        assertEquals(null, fm.findFragmentById(R.id.content_wrapper))
        assertEquals(View.VISIBLE, home.binding.viewPager.visibility)
        assertEquals(View.VISIBLE, home.binding.bottomNavigation.visibility)
    }

    private fun clickDrawer(title: String) {
        home.binding.drawerLayout.openDrawer(GravityCompat.START)
        AppDriver.idle()
        // The matching text may sit in a view that is not clickable, so the click goes to its
        // nearest clickable ancestor.
        clickable(find(home.binding.navigationLayout.navView) { it is TextView && it.text.toString() == title }!!).performClick()
        AppDriver.idle()
    }

    private fun clickFooter(id: Int) {
        home.binding.bottomNavigation.findViewById<View>(id)!!.performClick()
        AppDriver.idle()
    }

    /** A finger's tap (down, then up) at the centre of [view], scrolled onto the screen. */
    private fun touch(view: View) {
        // Asks the parents to scroll the whole view onto the screen at once, so the touch lands on
        // it.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        AppDriver.idle()
        // Window coordinates of the centre: a view at (100, 400) that is 200 wide and 80 high is
        // touched at (200, 440).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        // Down and up 50 ms apart at the same point make a tap, not a long press or a move.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.idle()
    }

    /**
     * Starts with the view itself and climbs its parents to the nearest clickable one.
     */
    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    /**
     * Depth first, children in order, returning the first match, which can be the view itself.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Collects the text of every shown TextView under the view, in child order, skipping empty
     * ones.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() && view.isShown })

    /**
     * Fetches the path from the server with OkHttp, outside the app, and parses the reply as a
     * JSON object.
     */
    private fun get(path: String) = OkHttpClient().newCall(Request.Builder().url(AppDriver.server!!.baseUrl() + path).build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
