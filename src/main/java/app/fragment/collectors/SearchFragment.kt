/*
 * Drives a search screen that starts in a browse mode showing top news, trending searches and
 * filter chips, and switches to a paged result list or an empty-results view once a search runs.
 * onCreateView wires the views, adapters and view models. It then calls fetchApiData to request
 * the menu, top-news, author and trending feeds, and starts separate collectors on the main thread
 * that fill the adapters and filter data from those view models. Filter choices wait in the
 * pending fields until performSearch copies them into category, startDate, endDate and author,
 * checks them, builds the query URL and asks SearchViewModel to fetch. The date pickers report
 * back through onActivityResult with request codes 1 and 2, and clicks from the many adapter
 * listener interfaces go to SharedViewModel or to event tracking.
 */
package app.fragment.collectors

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.home.adapters.ActionClickListener2
import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.home.adapters.HomeContentAdapter2
import app.home.adapters.ListCardAdapter
import app.home.adapters.SearchAdapter
import app.home.adapters.SubMenuAdapter
import app.home.adapters.SubMenuAdapter3
import app.home.adapters.ThumbnailAdapter
import app.home.adapters.TitledListAdapter
import app.home.holder.CarouselAdapter
import app.ads.AdManager
import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.ApiConfig
import ui.binding.SearchBinding
import dispatcher.DispatcherProvider
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.logging.Logger
import network.NetworkManager
import app.analytics2.LensEventTracker
import app.ui.base.NetworkAwareFragment.Companion.createParamBundle
import app.ui.base.NetworkAwareFragment.Companion.logScreenView
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventSearch
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.di.RoomDatabase.AppDatabase
import com.renvofen.mmtv.domain.model.AuthorList
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.SearchText
import com.renvofen.mmtv.domain.repository.SearchRepository
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.viewmodel.HomeViewModel
import com.renvofen.mmtv.presentation.viewmodel.SearchRoomViewModel
import com.renvofen.mmtv.presentation.viewmodel.SearchViewModel
import com.renvofen.mmtv.presentation.viewmodel.SearchViewModelFactory

import dagger.hilt.android.AndroidEntryPoint

import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class SearchFragment : AbstractInjectableFragmentG(), HomeContentAdapter2.ContentClickListener,
    SearchAdapter.SearchListener, PaginationWidget.OnPageSelectedListener,
    ComponentAdapter.ComponentActionListener, SubMenuAdapter3.SubMenuListener,
    SubMenuAdapter.SubMenuClickListener, CarouselAdapter.CarouselListener,
    ThumbnailAdapter.ThumbnailListener, TitledListAdapter.ContentActionListener,
    ListCardAdapter.ListClickListener, ContentCardAdapter.ContentClickListener,
    app.home.holder.ContentListAdapter.ContentListener, ContentAdapter2.ContentListener {

    /**
     * Looked up from the inflated root in onCreateView with a non-null assertion, so a layout
     * without an R.id.pagination view throws there.
     */
    lateinit var pagination: PaginationWidget
    @Inject lateinit var dispatcherProvider: DispatcherProvider
    private lateinit var repository: SearchRepository
    var searchAdapter: HomeContentAdapter2? = null
    var topNewsAdapter: SearchAdapter? = null
    /**
     * Its keys become the entries of the category drop-down in setupCategoryAdapter.
     */
    var filterMap = hashMapOf<String, String>()
    /**
     * Source of the author drop-down. setupAuthorAdapter drops entries whose authorName is null.
     */
    var authorList: ArrayList<AuthorList> = arrayListOf()
    lateinit var adapterHome: ComponentAdapter
    lateinit var binding: SearchBinding

    @Inject
    lateinit var networkManager: NetworkManager

    val searchViewModel by viewModels<SearchViewModel>()
    @Inject lateinit var adManagerHelper: AdManager
    @Inject lateinit var lensEventTracker: LensEventTracker
    lateinit var sharedViewModel: SharedViewModel
    private lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel
    lateinit var homeViewModel: HomeViewModel

    var isFirstPage = true
    /**
     * Filter values picked in the filter bar wait here and become the active filter only when
     * performSearch copies them over. A choice that is never followed by a search does not change
     * the current results or the empty check in resetSearchIfEmpty.
     */
    var pendingCategory : String  = ""
    /**
     * Holds the picked date as epoch milliseconds in text form, set in onActivityResult. It is
     * empty when no date was picked or the picked text could not be parsed.
     */
    private var pendingStartDate: String = ""
    private var pendingEndDate: String = ""
    var pendingAuthor  = ""
    /**
     * Active filter values used in the search URL and in resetSearchIfEmpty. performSearch
     * overwrites them from the pending fields before it builds the URL.
     */
    var category: String  = ""
    var startDate: String = ""
    var endDate: String = ""
    var author = ""
    var pageOffset = 0
    var isLoadingMore = false
    /**
     * Starts at -1 before any response. setResultsVisible treats exactly 0 as the empty-results
     * case, and -1 falls through to the normal list branch.
     */
    var resultCount = -1
    /**
     * Set from R.string.select_date in onCreateView. The date pickers skip pre-selecting a field
     * that still shows this text.
     */
    lateinit var defaultText: String
    var searchTextList: ArrayList<SearchText> = arrayListOf()
    lateinit var viewModel: SearchRoomViewModel
    var expanded = false
    val goneVisibility = View.GONE
    /**
     * Calls refresh before reading isConnected. A null value counts as offline because the check
     * compares with true.
     */
    override fun onPageReload() {
        networkManager.refresh()
        if(networkManager.isConnected.value == true) {
            fetchApiData()
        } else {
            showNoNetworkError()
        }
    }

    /**
     * Non-cancelable dialog whose only OK button just dismisses it, so the user must tap OK to
     * continue.
     */
    private fun showErrorDialog(message: String?) {
        val materialAlertDialog = AlertDialog.Builder(context, R.style.AlertDialogContainer)
        materialAlertDialog.apply {
            setMessage(message)
            setCancelable(false)

            // Set the positive button text
            setPositiveButton(getString(R.string.ok)) { _, _ ->
            }
        }
        val alertDialog: AlertDialog = materialAlertDialog.create()
        alertDialog.show()
    }

    /**
     * Uses only the first entry of ApiConfig.apiLinks. Each of the four feeds is requested
     * independently, so a missing URL skips and logs just that feed while the others still load.
     * The results arrive through the view models and are picked up by the collectors started in
     * onCreateView.
     */
    private fun fetchApiData() {
        val apiLinks = ApiConfig.apiLinks.firstOrNull()
        if (apiLinks == null) {
            Logger.log("API links are empty or null. Cannot proceed with API calls.")
            return
        }

        apiLinks.apiForMenu?.let { menuApiUrl ->
            homeViewModel.fetchTopHomeMenu(menuApiUrl)
        } ?: run {
            Logger.log("Menu API URL is missing.")
        }

        apiLinks.apiForTopNewsInSearchResults?.let { topNewsApiUrl ->
            searchViewModel.fetchContentData(topNewsApiUrl)
        } ?: run {
            Logger.log("Top News API URL is missing.")
        }

        apiLinks.apiForAuthorsList?.let { authorsListApiUrl ->
            searchViewModel.fetchAuthorList(authorsListApiUrl)
        } ?: run {
            Logger.log("Author List API URL is missing.")
        }

        apiLinks.apiForTrendingSearch?.let { trendingSearchApiUrl ->
            searchViewModel.fetchTrending(trendingSearchApiUrl)
        } ?: run {
            Logger.log("Trending Search API URL is missing.")
        }
    }

    /**
     * Runs resetSearchIfEmpty on every edit, so clearing the field with no active filters returns
     * the screen to browse mode.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            with(binding) {
                resetSearchIfEmpty()
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }
    /**
     * Checks the typed text together with the active filters, not the pending ones. Only when all
     * five are empty does it clear the results and restore browse mode. Example: the text is
     * cleared but author is still set from the last search, so the results stay visible.
     */
    private fun resetSearchIfEmpty() {
        val binding = binding
        // Helper function to check if the text is empty
        fun isEmpty(text: String?) = text.isNullOrEmpty()

        // Get the text of each field
        val searchText = binding.searchField.text.toString()
        val categoryText = category
        val startDateText = startDate
        val endDateText = endDate
        val authorText = author

        // Check if all fields are empty
        val state_bottom_sheet = isEmpty(searchText) &&
                isEmpty(categoryText) &&
                isEmpty(startDateText) &&
                isEmpty(endDateText) &&
                isEmpty(authorText)

        if (state_bottom_sheet) {
            searchAdapter?.resetContents()
            setResultsVisible(false)
        }
    }

    /**
     * true switches to result mode. It hides the top-news, trending and chip areas and shows
     * either the result list or, when resultCount is 0, the empty-results view along with an error
     * event. false restores browse mode and also clears the hint text and hides pagination, which
     * result mode leaves as it was.
     */
    fun setResultsVisible(isVisible: Boolean) {
        val binding = binding

        if (isVisible) {
            // Only exactly 0 picks the empty view. Any other count, including the initial -1,
            // shows the result list and the hint.
            if (resultCount == 0) {
                binding.secondaryList.visibility = goneVisibility
                // Checking for search term in EditText
                if (binding.searchField.text.toString().isEmpty()) {
                    binding.hint.setVisibility(goneVisibility)
                }
                binding.contentView.visibility = View.VISIBLE
                val searchQuery = binding.searchField.text.toString()
                val errorType = getString(R.string.no_search_results)
                val errorMessage = getString(R.string.no_search_results_message)
                // This URL is built only for the analytics event. It always uses offset 0 and
                // inserts the query, category and author text without encoding.
                val searchUrl = ApiConfig.apiLinks.firstOrNull()?.apiForSearch?.let { searchApi ->
                    "$searchApi?q=$searchQuery&startDate=$startDate&endDate=$endDate&category=$category&author=$author&offset=0&limit=15"
                } ?: "Unknown URL"
                // Prefixes a fixed site host to the search URL. When no search API is configured,
                // the prefix is joined to the literal text Unknown URL.
                val pageUrl = "https://www.newsportal.example$searchUrl"

                // The cast assumes the fragment's context is a ContextWrapper, which holds for an
                // Activity host.
                context?.let { context ->
                    trackError(context as ContextWrapper, errorType, errorMessage, pageUrl)
                }
            } else {
                binding.secondaryList.visibility = View.VISIBLE
                binding.hint.visibility = View.VISIBLE
                binding.contentView.visibility = goneVisibility
            }
            binding.list.visibility = goneVisibility
            binding.topNewsLayout.visibility = goneVisibility
            binding.trendingLayout.visibility = goneVisibility
            binding.chips.visibility = goneVisibility
        } else {
            binding.contentView.visibility = goneVisibility
            binding.secondaryList.visibility = goneVisibility
            binding.list.visibility = View.VISIBLE
            binding.pagination.visibility = goneVisibility
            binding.hint.visibility = goneVisibility
            binding.hint.text = ""
            binding.topNewsLayout.visibility = View.VISIBLE
            binding.trendingLayout.visibility = View.VISIBLE
            binding.chips.visibility = View.VISIBLE
        }
    }


    /**
     * Hides the soft keyboard, opens the author list and focuses the field, then rebuilds the
     * adapter from the current authorList.
     */
    private fun showAuthorDropDown() {
        val ctx = requireContext()
        val mView = binding.root
        mView?.let { view ->
            val im = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        binding.toolbarBinding.authorField.apply {
            showDropDown()
            requestFocus()
        }
        setupAuthorAdapter()
    }

    /**
     * Same sequence as showAuthorDropDown, with the options taken from the filterMap keys.
     */
    private fun showCategoryDropDown() {
        val ctx = requireContext()
        val mView = binding.root
        mView?.let { view ->
            val im = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        binding.toolbarBinding.categoryField.apply {
            showDropDown()
            requestFocus()
        }
        setupCategoryAdapter()
    }

    /**
     * Passes the current from date to the picker unless the field is empty or still shows
     * defaultText. Request code 1 sends the picked date to the from-date branch of
     * onActivityResult.
     */
    private fun openFromDatePicker() {
        val datePicker = DatePickerFragment()
        val args = Bundle()

        val fromDate = binding.toolbarBinding.fromDateField.text.toString()
        if (fromDate.isNotEmpty()&&fromDate!=defaultText)
            args.putString("bundle_date_selected", binding.toolbarBinding.fromDateField.text.toString())

        datePicker.arguments = args

        datePicker.setTargetFragment(this, 1)
        showBottomSheet(datePicker)
    }

    /**
     * Closes the filter bar, clears the paging flags and runs the first page at offset 0 with the
     * current text and the pending filters.
     */
    fun resetSearch() {
        binding.toolbarBinding.root.visibility = goneVisibility
        isLoadingMore = false
        isFirstPage = true
        performSearch("0")
    }

    /**
     * Uses request code 2. Besides the current to date, it passes the from date as epoch
     * milliseconds under bundle_to_date whenever the from field has any text.
     */
    private fun openToDatePicker() {
        val datePicker = DatePickerFragment()
        val args = Bundle()

        val toDate = binding.toolbarBinding.toDateField.text.toString()
        if (toDate.isNotEmpty()&&toDate != defaultText)
            args.putString("bundle_date_selected", binding.toolbarBinding.toDateField.text.toString())

        if (binding.toolbarBinding.fromDateField.text.toString() != "") {
            val fromDate = binding.toolbarBinding.fromDateField.text.toString()
            // An unparsable start date is passed on as 0
            val fd = try {
                // The pattern is day first, then month, then a four-digit year. Any failure,
                // including a text such as defaultText, yields 0.
                SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(fromDate).time
            } catch (e: Exception) {
                0L
            }
            args.putLong("bundle_to_date", fd)
        }
        datePicker.arguments = args

        datePicker.setTargetFragment(this, 2)
        showBottomSheet(datePicker)
    }


    /**
     * Forwards a component click to lensEventTracker as a CLICKED_COMPONENT_ITEM event in the
     * GENERIC section.
     */
    override fun onItemClicked(nestedItem: EventClickedComponentItem, eventPageData: EventPageData) {
        lensEventTracker.trackClickedComponent(AdEventType.CLICKED_COMPONENT_ITEM.value, AdSection.GENERIC.value, nestedItem, eventPageData)
    }

    /**
     * offsetId is the paging offset as text, and "0" marks a first page, which alone logs the
     * Firebase search_query event. All tracking fires before validation, so an empty or rejected
     * search is still tracked. After that the pending filters are committed, checked, the query is
     * saved to history if new, and the fetch starts.
     */
    fun performSearch(offsetId: String) {
        binding.progress.visibility = View.VISIBLE
        // Extract query from the binding
        val query = binding.searchField.text.toString()

        if (offsetId == "0") {
            val bundle = createParamBundle("searchTerm", query)
            Firebase.analytics.logEvent("search_query", bundle)
        }

        lensEventTracker.trackSearch(
            eventName = AdEventType.SEARCH.value,
            type = AdSection.SEARCH.value,
            eventDataSearch = EventSearch(query),
            pageData = EventPageData("www.newsportal.example", "Search", ""))

        logScreenView("Search Result- $query")

        context?.let { context ->
            val parameters = Properties().apply {
                addAttribute(query, AnalyticsKey.SEARCH_QUERY.value)
                // resultCount here still holds the previous response's count, or -1 before the
                // first one, because the new fetch has not run yet.
                addAttribute(resultCount, AnalyticsKey.SEARCH_RESULTS_COUNT.value)
            }
            MoEAnalyticsHelper.trackEvent(context, "Search Performed", parameters)
            val message = "Search performed with Query: \"$query\", Results Count: $resultCount"
            Logger.log("SearchPerformedEvent",message)
        }

        // The pending filters are committed before validation, so a rejected search still leaves
        // them as the active filters.
        category = pendingCategory
        startDate = pendingStartDate
        endDate = pendingEndDate
        author = pendingAuthor

        // Check if the query is new or needs saving
        val saveQuery = searchTextList.none { it.name.equals(query, ignoreCase = false) }

        // Validate search criteria
        if (query.isEmpty() && category.isEmpty() && startDate.isEmpty() && endDate.isEmpty() && author.isEmpty()) {
            // All five values are empty, so it clears old results and stops with an error dialog.
            // No request and no history write happen.
            searchAdapter?.resetContents()
            val msg = getString(R.string.err_searchterm)
            binding.progress.visibility = View.GONE
            showErrorDialog(msg)
            return
        }

        // Validate date range; dates that cannot be parsed are not rejected
        val fromDate = binding.toolbarBinding.fromDateField.text.toString()
        val toDate = binding.toolbarBinding.toDateField.text.toString()
        // Checks the displayed field text, not the pending milliseconds. A parse failure counts as
        // valid, and only a to date strictly before the from date is rejected, so equal dates
        // pass.
        if (fromDate.isNotEmpty() && toDate.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val isValidRange = try {
                sdf.parse(toDate).compareTo(sdf.parse(fromDate)) >= 0
            } catch (e: Exception) {
                true
            }
            if (!isValidRange) {
                val msg = getString(R.string.err_msg_date)
                binding.progress.visibility = View.GONE
                showErrorDialog(msg)
                return
            }
        }

        // Update UI
        binding.progress.visibility = View.VISIBLE

        // Save new search query if necessary
        if (query.isNotEmpty() && saveQuery) {
            // Saved only when the text is non-empty and no entry in searchTextList has exactly the
            // same name, case included.
            val model = SearchText(null, query)
            // This scope is not bound to the fragment's lifecycle, so the insert runs on the IO
            // dispatcher independently of the view.
            CoroutineScope(dispatcherProvider.io()).launch {
                viewModel.insertSearchText(model)
            }
        }

        // The query, category and author are URL-encoded as UTF-8. The dates are already digit
        // strings of milliseconds, and each page asks for 15 items. If no search API is
        // configured, no request is sent, but the screen still switches to result mode below.
        val registerEndPoint = ApiConfig.apiLinks.firstOrNull()?.apiForSearch?.let { search_api ->
            "$search_api?q=${URLEncoder.encode(query, "UTF-8")}&startDate=$startDate&endDate=$endDate&category=${URLEncoder.encode(category, "UTF-8")}&author=${URLEncoder.encode(author, "UTF-8")}&offset=$offsetId&limit=15"
        }
        if (registerEndPoint != null) {
            searchViewModel.fetchSearch(registerEndPoint)

        }
        // Runs right after the request is issued, so the list-or-empty decision uses whatever
        // resultCount holds at this moment.
        setResultsVisible(true)


    }

    /**
     * Shows progress and hands the whole list with the clicked position to SharedViewModel. It
     * then tracks the click with the current query text, using an empty article id when the item's
     * id is null.
     */
    override fun onSectionClicked(position: Int, contents: ArrayList<Contents>) {
        Logger.log("SearchFragment:: onCardItemClicked $contents")
        sharedViewModel.setProgressVisible(true)
        sharedViewModel.dispatchDetails(contents,position,false)
        context?.let { context ->
            val query = binding.searchField.text.toString()
            val articleId = contents[position].id ?: ""
            val parameters = Properties().apply {
                addAttribute(query, AnalyticsKey.SEARCH_QUERY.value)
                addAttribute(articleId, AnalyticsKey.CLICKED_ARTICLE_ID.value)
            }
            MoEAnalyticsHelper.trackEvent(context, "Search Clicked", parameters)
            val message = "Search result clicked with Query: \"$query\", Clicked Article ID: $articleId"
            Logger.log("SearchClickedEvent", message)
        }

    }

    /**
     * Without a context the adapter is null and setAdapter receives null. Item picks go to an
     * AuthorItemClickListener that holds this fragment.
     */
    fun setupAuthorAdapter() {
        val authorNames = authorList.mapNotNull { it.authorName }
        val adapter = context?.let {
            ArrayAdapter(it,R.layout.simple_spinner_dropdown_item,R.id.text_view_id,authorNames)
        }
        binding.toolbarBinding.authorField.setAdapter(adapter)
        // Set up item click listener
        binding.toolbarBinding.authorField.onItemClickListener = AuthorItemClickListener(this)
    }



    /**
     * Forwards the clicked config to SharedViewModel.
     */
    override fun onConfigClicked(config: ComponentConfigs) {
        Logger.log("DailyProgramListingFragment:: onCardItemClicked $config")
        sharedViewModel.dispatchConfigs(config)
    }

    /**
     * filterMap is a HashMap, so the order of the drop-down entries is neither sorted nor the
     * insertion order.
     */
    fun setupCategoryAdapter() {
        val adapter = context?.let {
            ArrayAdapter(
                it,
                R.layout.simple_spinner_dropdown_item,
                R.id.text_view_id,
                filterMap.keys.toList()
            )
        }

        binding.toolbarBinding.categoryField.setAdapter(adapter)

        // Set up item click listener
        binding.toolbarBinding.categoryField.onItemClickListener = SpinnerItemClickListener(this)
    }


    /**
     * Setting the text fires the text watcher first, and then resetSearch starts a fresh
     * first-page search with that query.
     */
    override fun onRecentSearchClicked(searchText: SearchText) {
        val searchQuery = searchText.name.toString()
        binding.searchField.setText(searchQuery)
        resetSearch()
    }


    /**
     * Wraps the menu item in a Title so it goes through the same SharedViewModel path as
     * onTitleClicked.
     */
    override fun onSubMenuClicked(menuItem: ConfigMenu) {
        val subMenuTitle = Title(
            title = menuItem.title,
            url = menuItem.url,
            target = menuItem.target
        )
        sharedViewModel.dispatchTitle(subMenuTitle)
    }
    override fun onTitleClicked(title: Title) {
        Logger.log("DailyProgramListingFragment:: onCardItemClicked $title")
        sharedViewModel.dispatchTitle(title)
    }

    /**
     * The offset comes from PaginationWidget. The container is shown before the search for that
     * page starts.
     */
    override fun onPageSelected(offset: String) {
        binding.container.visibility= View.VISIBLE
        performSearch(offset)
    }

    override fun onCategoryClicked(url: String) {
        sharedViewModel.dispatchUrl(url)
    }

    /**
     * Handles only RESULT_OK, so a cancelled picker leaves both the field and the pending date
     * unchanged. Each branch shows the chosen text in a dark colour and stores its epoch
     * milliseconds as the pending date.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // Update From Date
                    binding.toolbarBinding.fromDateField.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorBlack33
                        )
                    )
                    val selectedDateString = data?.extras?.getString("bundle_date_selected")
                    binding.toolbarBinding.fromDateField.text = selectedDateString

                    val selectedFromDateMillis = try {
                        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        selectedDateString?.let { dateFormat.parse(it)?.time }
                    } catch (e: ParseException) {
                        println("Exception :$e")
                        null
                    }
                    // A null or unparsable date string leaves the pending start date empty, while
                    // the field still shows the picked text.
                    pendingStartDate = selectedFromDateMillis?.toString()?:""
                    // Validate Date Range
                    val fromDate = binding.toolbarBinding.fromDateField.text.toString()
                    val toDate = binding.toolbarBinding.toDateField.text.toString()
                    // Only warns. The field and the pending date keep the new value, and
                    // performSearch repeats the range check before sending any request.
                    if (fromDate.isNotEmpty() && toDate.isNotEmpty()) {
                        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                        try {
                            if (sdf.parse(toDate).compareTo(sdf.parse(fromDate)) < 0) {
                                val msg = getString(R.string.err_msg_date)
                                showErrorDialog(msg)
                            }
                        } catch (_: Exception) {
                        }
                    }
                }

                2 -> {
                    // Update To Date
                    binding.toolbarBinding.toDateField.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorBlack33
                        )
                    )
                    val selectedDateString = data?.extras?.getString("bundle_date_selected")
                    binding.toolbarBinding.toDateField.text = selectedDateString

                    val selectedToDateMillis = try {
                        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        selectedDateString?.let { dateFormat.parse(it)?.time }
                    } catch (e: ParseException) {
                        println("Exception :$e")
                        null
                    }
                    // This branch does no range check. performSearch rejects a to date earlier
                    // than the from date when the search runs.
                    pendingEndDate = selectedToDateMillis?.toString()?:""

                }
            }
        }

    }

    /**
     * SharedViewModel is scoped to the activity, so the progress state is shared with other
     * fragments. It is hidden when this fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity())[SharedViewModel::class.java]
        sharedViewModel.setProgressVisible(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // startLoadTimer runs before binding is inflated, so it must not touch binding.
        startLoadTimer()
        binding = SearchBinding.inflate(inflater, container, false)
        // Read after inflation so the date pickers can compare field text against this
        // placeholder.
        defaultText = getString(R.string.select_date)
        bottomNavSharedViewModel = ViewModelProvider(requireActivity())[BottomNavSharedViewModel::class.java]
        homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        // SearchRoomViewModel needs this repository, so it is built through SearchViewModelFactory
        // and scoped to this fragment rather than the activity.
        repository = SearchRepository(AppDatabase.getInstance(requireContext()))

        // Obtain ViewModelFactory for SearchRoomViewModel
        val factory = SearchViewModelFactory(repository)
        viewModel=ViewModelProvider(this, factory)[SearchRoomViewModel::class.java]
        // Initialize RecyclerView
        val context= context
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.secondaryList.layoutManager = layoutManager
        // The casts require a MainActivity host. The adapter holds this fragment through a
        // WeakReference, and onDestroyView clears its listener fields.
        searchAdapter = HomeContentAdapter2((activity as MainActivity), arrayListOf(), WeakReference(this), arrayListOf(), adManagerHelper, "Search", "")
        binding.secondaryList.adapter = searchAdapter
        pagination=binding.root.findViewById<PaginationWidget>(R.id.pagination)!!

        observeLiveData(networkManager)
        // Requests the bottom banner ad for the search placement into adLayout.
        with(adManagerHelper) { requireActivity().showBottomBanners(binding.adLayout,"mpu1/search","search","","","bottom","Banner Ad","MPU1","","Search") }


        sharedViewModel.currentFragment?.attachAdManager(adManagerHelper)
        activity?.let { it ->
            adManagerHelper.observeUserState(
                it,
                "search",
                "",
                "search",
                "Search",
                bottomNavSharedViewModel,
                false
            )
        }
        // Top-news adapter, also given a WeakReference to this fragment. Its listener references
        // are cleared in onDestroyView.
        topNewsAdapter = SearchAdapter((activity as MainActivity), arrayListOf(), WeakReference(this))
        binding.list.adapter = topNewsAdapter

        binding.title.text = Html.fromHtml(getString(R.string.search_title))
        // Vertical list that reports it cannot scroll horizontally.
        val layoutManagerHome = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        binding.tertiaryList.layoutManager = layoutManagerHome
        // The same fragment is set as every listener that ComponentAdapter exposes, which is why
        // the class implements so many interfaces.
        adapterHome = ComponentAdapter((activity as MainActivity), arrayListOf(),"",adManagerHelper, false)
        adapterHome.sectionListener = this
        adapterHome.firstHeroListener = this
        adapterHome.bannerListener = this
        adapterHome.mainListener = this
        adapterHome.categoryCardOneListener = this
        adapterHome.heroSlideListener = this
        adapterHome.sliderListener = this
        adapterHome.cardListener = this
        adapterHome.categoryCardTwoListener = this
        adapterHome.breakingNewsPageListener = this
        adapterHome.breakingNewsListener = this
        adapterHome.bigStoryListener = this
        adapterHome.browseMoreListener = this
        adapterHome.firstHeroFiftyListener = this
        binding.tertiaryList.adapter = adapterHome

        // Set bindings
        binding.setViewModel(this)

        // Initialize UI components
        with(binding.searchField) {
            // Only when the field starts empty: the screen opens in browse mode and
            // SearchQueriesObserverLauncher is launched on the main thread.
            if (text.toString().isEmpty()) {
                setResultsVisible(false)
                CoroutineScope(Dispatchers.Main).launch {
                    SearchQueriesObserverLauncher(this@SearchFragment).launch()
                }
            }
            addTextChangedListener(textWatcher)
        }

        // With text present, setText("") also fires the watcher. On an already-empty field it also
        // drops focus and shows the hint. In both cases the screen returns to browse mode and the
        // filter bar closes, but the pending filter values are kept.
        with(binding.clearButton) {
            setOnClickListener {
                val currentText = binding.searchField.text.toString()

                if (currentText.isNotEmpty()) {
                    binding.searchField.setText("")
                } else {
                    binding.searchField.text?.clear()
                    binding.searchField.clearFocus()
                    binding.hint.visibility = View.VISIBLE
                }

                searchAdapter?.resetContents()
                setResultsVisible(false)
                binding.toolbarBinding.root.visibility = goneVisibility
                binding.progress.visibility = View.GONE
                binding.contentView.visibility = goneVisibility
            }
        }

        with(binding.title) {
            // Tapping the title runs a first-page search with the current text and pending
            // filters.
            setOnClickListener { performSearch("0") }
        }

        // The filter button opens and closes the filter bar; its search button applies the filters.
        binding.filterButton.setOnClickListener(SearchClickListener(0, this, binding))

        with(binding.toolbarBinding) {
            ibSearch.setOnClickListener(ActionClickListener2(1, this@SearchFragment, binding))
            authorField.setOnClickListener { showAuthorDropDown() }
            categoryField.setOnClickListener { showCategoryDropDown() }
            fromDateLayout.setOnClickListener { openFromDatePicker() }
            fromDateField.setOnClickListener { openFromDatePicker() }

            toDateField.setOnClickListener { openToDatePicker() }


        }

        // Tapping the subtitle runs resetSearch, which closes the filter bar and searches from
        // offset 0.
        binding.subtitle.setOnClickListener { resetSearch() }

        // Runs every time the view is created, so coming back to this screen requests all four
        // feeds again.
        fetchApiData()

        // The filter bar starts closed. The filter button and resetSearch change this later.
        binding.toolbarBinding.root.visibility = goneVisibility

        // Each collector updates views on the main thread. resultCount is set by the search
        // collector so setResultsVisible sees the new count on the next search.
        CoroutineScope(Dispatchers.Main).launch {
            // Each of these five collectors runs in its own main-thread scope and receives this
            // fragment to update its views and fields.
            LoadContentsSharedCollector(this@SearchFragment).collect()
        }

        CoroutineScope(Dispatchers.Main).launch {
            TopNewsSearchLoader(this@SearchFragment).load()
        }

        CoroutineScope(Dispatchers.Main).launch {
            AuthorListCollector(this@SearchFragment).collect()
        }

        CoroutineScope(Dispatchers.Main).launch {
            TrendingSearchLoader(this@SearchFragment).load()
        }

        // Maps each menu title to its URL for the category drop-down.
        CoroutineScope(Dispatchers.Main).launch {
            HomeMenuCollector(this@SearchFragment).collect()
        }

        // When the bottom navigation is visible and the anchor load state is not true, a null
        // value included, the component list loses its padding.
        if(bottomNavSharedViewModel.visibility.value) {
            if (bottomNavSharedViewModel.anchorLoadState.value != true)
                binding.tertiaryList.setPadding(0, 0, 0, 0)
        }

        return binding.root
    }

    /**
     * Drops the listener links from the adapters and their holders so they no longer point at this
     * fragment, destroys the ads, and calls super last.
     */
    override fun onDestroyView() {
        adapterHome.clearHolders()
        searchAdapter?.let { adapter ->
            adapter.listener = null
            adapter.lastHolder?.listener = null
            adapter.lastHolder = null
        }
        topNewsAdapter?.let { adapter ->
            adapter.listenerRef = null
            adapter.holder?.listenerRef = null
        }
        adManagerHelper.destroyAds()
        super.onDestroyView()
    }

    /**
     * Logs the screen view on the IO dispatcher in the view lifecycle scope, so the launch is
     * cancelled along with the view.
     */
    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            logScreenView("Search")
        }
    }

    override fun onSubMenuSelected(menuItem: ConfigMenu) {

    }

    companion object {

        /**
         * Sends an Error Occurred event with the type, message and page URL, and mirrors it to
         * Logger. It is static, so any caller with a ContextWrapper can use it.
         */
        fun trackError(context: ContextWrapper, errorType: String, errorMessage: String, pageUrl: String) {
            // Creating a map for parameters to simplify the construction
            val parameters = Properties().apply {
                addAttribute(errorType, AnalyticsKey.ERROR_TYPE.value)
                addAttribute(errorMessage, AnalyticsKey.ERROR_MESSAGE.value)
                addAttribute(pageUrl, AnalyticsKey.PAGE_URL.value)
            }

            // Dispatching the error event
            MoEAnalyticsHelper.trackEvent(context, "Error Occurred", parameters)

            // Logging the error details
            Logger.log("ErrorOccurred", "Error Type: $errorType, Error Message: $errorMessage, Page URL: $pageUrl")
        }
    }

}
