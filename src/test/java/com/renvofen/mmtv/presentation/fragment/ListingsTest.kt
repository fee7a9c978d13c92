/*
 * Drives the app under Robolectric against a local test server and checks what the listing screens
 * actually render after real taps, link callbacks and view model dispatches. Every test begins
 * with start(), which resets ApiConfig.apiLinks, starts the server, launches MainActivity and
 * waits until home has its menus. All waiting goes through AppDriver.awaitMain, which polls a
 * condition. shown() finds the newest fragment of a type that has a view, and titles(), recent()
 * and views() read text from the laid-out views. The server is stopped after each test.
 */
package com.renvofen.mmtv.presentation.fragment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ApiConfig
import app.fragment.collectors.SearchFragment
import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The listings as a user reaches them from home: a category tab and its pages, programs and
 * stories, an in-depth series, tag and author links of an article, and search by author and
 * category, each on the stand-in server's items.
 */
@RunWith(RobolectricTestRunner::class)
class ListingsTest {

    /**
     * Runs after every test, whether it passed or failed, so each test's start() begins with no
     * server left running.
     */
    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun categoryTabPagesToTheEndAndItsStripMovesHome() {
        val activity = start()
        selectTab(activity, "Entertainment")
        // The first page counts as loaded once 15 rows are shown; the bar then reports 2 as its
        // last page.
        val listing = shown<CategoryListFragment>(activity, "the entertainment listing") { titles(it).size == 15 }
        val bar = listing.requireView().findViewById<PaginationWidget>(R.id.pagination)!!
        assertEquals("Film festival opens with a debut feature", titles(listing).first())
        assertEquals("2", bar.binding.lastPage.text.toString())

        // Paging forward replaces the rows of the same fragment rather than appending to them:
        // page 2 shows only its 2 items, and the next button is disabled on the last page.
        bar.binding.nextButton.performClick()
        awaitMain("the second page") { titles(listing).size == 2 }
        assertEquals(listOf("Art house cinema marks its fiftieth year", "Festival closes with a sold-out gala"), titles(listing))
        assertFalse(bar.binding.nextButton.isEnabled)

        // The listing has its own tab strip. Picking Business there must open a new listing and
        // also move the home header's selected tab. The identity check keeps the entertainment
        // fragment, which still has a view and rows, from satisfying the wait.
        listing.requireView().findViewById<TabLayout>(R.id.tabs)!!.tabOf("Business").select()
        val business = shown<CategoryListFragment>(activity, "the business listing") { it !== listing && titles(it).isNotEmpty() }
        assertEquals("Business", AppDriver.home(activity).binding.header.tabLayout.selectedTab())
        assertEquals(listOf("Spice exports rise for the third quarter running", "Fuel prices cut by two rupees"), titles(business))
    }

    @Test
    fun unknownSubSectionShowsTheEmptyState() {
        val activity = start()
        // A Title dispatched straight to the shared view model opens a listing without any tab.
        // This path has no items, so the wait is for the empty container to show rather than for
        // rows.
        AppDriver.home(activity).sharedViewModel.dispatchTitle(Title("Nothing", "/content/mm/mnews/nothing"))
        val listing = shown<CategoryListFragment>(activity, "the empty state") {
            it.requireView().findViewById<View>(R.id.emptyContainer)!!.visibility == View.VISIBLE
        }
        assertTrue(titles(listing).isEmpty())
    }

    @Test
    fun programsOpenTheirEpisodesAndTheFooterOpensStories() {
        val activity = start()
        selectTab(activity, "Programs")
        // Programs use DailyProgramListingFragment, so its titles are read from
        // binding.recyclerView rather than from R.id.list.
        val programs = shown<DailyProgramListingFragment>(activity, "the programs") { titles(it).isNotEmpty() }
        assertEquals(listOf("Morning Brief", "Counterpoint"), titles(programs.binding.recyclerView))

        // The first card is Morning Brief. Its episodes open in a CategoryListFragment, and each
        // episode title starts with the program's name.
        programs.binding.recyclerView.getChildAt(0).performClick()
        val episodes = shown<CategoryListFragment>(activity, "the episodes") { titles(it).isNotEmpty() }
        assertTrue(titles(episodes).all { it.startsWith("Morning Brief") })

        // The bottom bar's fourth item opens stories in a second DailyProgramListingFragment. The
        // !== check stops the programs fragment, which still has a view, from passing the wait.
        AppDriver.home(activity).binding.bottomNavigation.findViewById<View>(R.id.fourthMenuItem)!!.performClick()
        val stories = shown<DailyProgramListingFragment>(activity, "the stories") { it !== programs && titles(it).isNotEmpty() }
        assertEquals(listOf("Five monsoon foods", "The test series in pictures"), titles(stories.binding.recyclerView))
    }

    @Test
    fun indepthCardOpensItsSeriesAndBackReturns() {
        val activity = start()
        selectTab(activity, "Indepth")
        val series = shown<DailyProgramListingFragment>(activity, "the in-depth series") { titles(it).isNotEmpty() }

        series.binding.recyclerView.getChildAt(0).performClick()
        // The first series card opens the series parts. The toolbar carries the series name, and
        // every part title begins with it.
        val parts = shown<IndepthSubListingFragment>(activity, "the parts of the series") { titles(it.binding.sectionRecycler).isNotEmpty() }
        assertEquals("Water Crisis", parts.binding.toolbarTitle.text.toString())
        assertTrue(titles(parts.binding.sectionRecycler).all { it.startsWith("Water Crisis, part") })

        // Back pops the sub-listing, and a null view shows it was destroyed. The series fragment
        // found afterwards must be the same instance, so back returned to it rather than creating
        // a new one.
        activity.onBackPressed()
        awaitMain("the series again") { parts.view == null }
        assertEquals(series, shown<DailyProgramListingFragment>(activity, "the series") { true })
    }

    @Test
    fun articleTagAndAuthorLinksListTheirItems() {
        val activity = start()
        // openArticles takes the list, the index to open and a flag. Here it opens the only item.
        AppDriver.home(activity).openArticles(arrayListOf(Contents(id = "a1010",
            contentTitle = ContentTitle(title = "Film festival opens with a debut feature",
                url = "/content/mm/mnews/entertainment/2024/05/24/film-festival-opens"))), 0, false)
        var page: WebView? = null
        // The article page is the first visible WebView with a client set. Because views() skips
        // hidden subtrees, a WebView inside a hidden container is never picked.
        awaitMain("the article page") {
            page = views(activity.window.decorView, WebView::class.java).firstOrNull { shadowOf(it).webViewClient != null }
            page != null
        }
        // Calling the client's shouldOverrideUrlLoading plays a tap on a link inside the article,
        // without loading any HTML.
        val links = shadowOf(page!!).webViewClient

        links.shouldOverrideUrlLoading(page, "tags://tag?tagid=tg-film&name=Film")
        val tag = shown<TagListFragment>(activity, "the film tag") { titles(it.binding.tagsRecyclerView).size == 15 }
        assertEquals("2", tag.pagination.binding.lastPage.text.toString())

        // An author link is an http link on the server's own base URL with an author parameter. It
        // reuses TagListFragment and fills authorDetails with the author's name.
        links.shouldOverrideUrlLoading(page, AppDriver.server!!.baseUrl() + "/author?author=au-anita-nair")
        val author = shown<TagListFragment>(activity, "the author") { it !== tag && titles(it.binding.tagsRecyclerView).isNotEmpty() }
        assertEquals("Anita Nair", author.binding.authorDetails.text.toString())
        assertTrue("Monsoon reaches the coast two days early" in titles(author.binding.tagsRecyclerView))

        // An unknown tag id gives no items, so the no-data layout shows and the list stays empty.
        links.shouldOverrideUrlLoading(page, "tags://tag?tagid=tg-nothing&name=Nothing")
        val none = shown<TagListFragment>(activity, "the empty tag") { it.binding.noDataLayout.visibility == View.VISIBLE }
        assertTrue(titles(none.binding.tagsRecyclerView).isEmpty())
    }

    @Test
    fun searchFiltersByAuthorAndCategoryAndKeepsRecentSearches() {
        val activity = start()
        // Search is opened only after the header menu has text, so the menu from the server has
        // already loaded.
        awaitMain("the header menu") { AppDriver.home(activity).binding.header.headerMenuText1.text.isNotEmpty() }
        AppDriver.home(activity).onHeaderMenuClicked("Search")
        // The wait also needs authorList and filterMap to be filled before the author and category
        // filters are used.
        val search = shown<SearchFragment>(activity, "search") { it.authorList.isNotEmpty() && it.filterMap.isNotEmpty() }
        search.binding.filterButton.performClick()
        with(search.binding.toolbarBinding) {
            // Each field is clicked before choose(), the same order in which a user opens a
            // drop-down and then picks an entry.
            authorField.performClick()
            authorField.choose("Meera Das")
            categoryField.performClick()
            categoryField.choose("Entertainment")
            ibSearch.performClick()
        }
        // Waits for both a count and rendered rows, then checks that the total is 17 and that the
        // festival item comes first.
        awaitMain("the results") { search.resultCount > 0 && titles(search.binding.secondaryList).isNotEmpty() }
        assertEquals(17, search.resultCount)
        assertEquals("Film festival opens with a debut feature", titles(search.binding.secondaryList).first())

        // A click on the title view runs the search for the typed text. zebra matches nothing, so
        // the count drops to 0 and contentView shows.
        search.binding.searchField.setText("zebra")
        search.binding.title.performClick()
        awaitMain("no results") { search.resultCount == 0 && search.binding.contentView.visibility == View.VISIBLE }

        // Both words searched for are kept and shown under "Recent searches" once the field is cleared.
        search.binding.searchField.setText("festival")
        search.binding.title.performClick()
        awaitMain("the festival results") { search.resultCount > 0 }
        // Clearing the field swaps the results for the saved searches. recent() reads every
        // TextView in the rows, not only R.id.title, and containsAll ignores their order.
        search.binding.clearButton.performClick()
        awaitMain("the recent searches") { recent(search.binding.list).containsAll(listOf("zebra", "festival")) }
    }

    @Test
    fun searchWithNothingStopsItsSpinnerAndAnAmpersandStaysInTheQuery() {
        val activity = start()
        awaitMain("the header menu") { AppDriver.home(activity).binding.header.headerMenuText1.text.isNotEmpty() }
        AppDriver.home(activity).onHeaderMenuClicked("Search")
        val search = shown<SearchFragment>(activity, "search") { it.authorList.isNotEmpty() && it.filterMap.isNotEmpty() }
        // Nothing to search for: a message, and no spinner left turning under it.
        search.binding.title.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, search.binding.progress.visibility)

        // The words after an '&' are searched for too: of the festival items, only the one with dance.
        search.binding.searchField.setText("Festival & dance")
        search.binding.title.performClick()
        awaitMain("the results") { search.resultCount > 0 && titles(search.binding.secondaryList).isNotEmpty() }
        assertEquals(listOf("Festival closes with a sold-out gala"), titles(search.binding.secondaryList))
    }

    /**
     * Each test gets an empty ApiConfig.apiLinks and a freshly started server before the app
     * launches. HomeFragment.menus is shared state, so the wait reads it directly.
     */
    private fun start(): MainActivity {
        ApiConfig.apiLinks = ArrayList()
        AppDriver.startServer()
        val activity = AppDriver.startApp()
        awaitMain("home with its top menu") { HomeFragment.menus.size >= 3 }
        return activity
    }

    private fun selectTab(activity: MainActivity, title: String) {
        val tabs = AppDriver.home(activity).binding.header.tabLayout
        // Tabs are added only once the menu arrives, so the tab is first awaited by its title;
        // tabOf's first() would throw if it were called earlier.
        awaitMain("the tab $title") { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text.toString() == title } }
        tabs.tabOf(title).select()
    }

    /**
     * Matches tabs by visible text and throws NoSuchElementException when no tab has that title.
     */
    private fun TabLayout.tabOf(title: String): TabLayout.Tab =
        (0 until tabCount).map { getTabAt(it)!! }.first { it.text.toString() == title }

    /**
     * Reads the text of the tab at selectedTabPosition, as shown in the header strip.
     */
    private fun TabLayout.selectedTab(): String = getTabAt(selectedTabPosition)!!.text.toString()

    /** Picks an entry of a filter's drop-down as a tap on it does. */
    private fun android.widget.AutoCompleteTextView.choose(entry: String) {
        // Wraps the field's adapter in a throwaway ListView so the listener gets a real
        // AdapterView parent. The item view passed is null, and the id equals the position. For
        // example, if Meera Das is the third entry, the position and id are both 2.
        val list = ListView(context).apply { adapter = this@choose.adapter as ListAdapter }
        val position = (0 until list.count).first { list.getItemAtPosition(it) == entry }
        onItemClickListener.onItemClick(list, null, position, position.toLong())
    }

    /** The last screen of type T on show, once it meets the condition. */
    private inline fun <reified T : Fragment> shown(activity: MainActivity, what: String, crossinline ready: (T) -> Boolean): T {
        // Polls until the newest fragment of type T that has a view meets ready. found keeps the
        // one that passed so it can be returned. lastOrNull prefers the most recently added
        // fragment, but callers still use !== checks while a newer fragment may not have been
        // added yet.
        var found: T? = null
        awaitMain(what) {
            found = activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.view != null }
            // A missing fragment yields null, which compares as false, so ready is never called on
            // null.
            found?.let(ready) == true
        }
        return found!!
    }

    /** The item titles a listing shows, top to bottom. */
    private fun titles(fragment: Fragment): List<String> = titles(when (fragment) {
        is DailyProgramListingFragment -> fragment.binding.recyclerView
        else -> fragment.requireView().findViewById(R.id.list)!!
    })

    /**
     * Counts only attached children, so rows outside the laid-out area are missing. Rows with no
     * R.id.title, or with empty text, are dropped.
     */
    private fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
            .filter { it.isNotEmpty() }

    /**
     * Flattens every visible TextView of each row, in row order, into one list of strings.
     */
    private fun recent(list: RecyclerView): List<String> =
        (0 until list.childCount).flatMap { i -> views(list.getChildAt(i), TextView::class.java).map { it.text.toString() } }

    /**
     * Walks the tree depth-first, parent before children. A view that is not VISIBLE is left out
     * together with its whole subtree.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (root.visibility != View.VISIBLE) return out
        if (type.isInstance(root)) out.add(type.cast(root))
        if (root is ViewGroup) for (i in 0 until root.childCount) out.addAll(views(root.getChildAt(i), type))
        return out
    }
}
