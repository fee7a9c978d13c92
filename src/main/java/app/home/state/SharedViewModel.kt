/*
 * Holds home-screen state as StateFlows, LiveData and plain fields: visibility flags, the current
 * module configuration and title, paging, tab and footer positions, and lists of listener
 * callbacks. Each dispatch method first stores the new value where a backing flow exists, then
 * calls every registered listener in list order. Flow collectors and listeners therefore see the
 * same value. The setters each write one flow or LiveData, and callers may also write the exposed
 * mutable flows directly. Date parts are read from defaultDateArray, which has to be filled before
 * it gives anything but 0.
 */
package app.home.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miteria.ssolib.Model.User
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.MutableStateFlow

class SharedViewModel : ViewModel() {

    // LiveData channels
    val progressVisibleLive = MutableLiveData(false)
    val offlineLive = MutableLiveData(false)

    // UI visibility flows
    val progressVisible = MutableStateFlow(false)
    /**
     * Same object as progressVisible, not a read-only view, so holders of either reference can
     * write it; the other ...Ref properties work the same way.
     */
    val progressVisibleRef = progressVisible

    val contentVisible = MutableStateFlow(true)
    val contentVisibleRef = contentVisible

    val bannerVisible = MutableStateFlow(true)

    // Module configuration flow
    val configFlow = MutableStateFlow<ComponentConfigs?>(null)
    val configFlowRef = configFlow

    // Title/header flow
    val titleFlow = MutableStateFlow<Title?>(null)
    val titleFlowRef = titleFlow

    var currentFragment: HomeFragment? = null
    /**
     * Set by dispatchDetails to its changed flag before any details listener runs.
     */
    var hasNewDetails = false

    /**
     * Must be assigned before use; getDateComponent checks isInitialized and returns 0 rather than
     * throwing while it is unset.
     */
    lateinit var defaultDateArray: ArrayList<String>
    var dateSegment = 0

    var currentUrl = ""

    var currentPage = 0
    var scrollOffset = 0f

    val selectedTabFlow = MutableStateFlow(-1)
    val selectedTabFlowRef = selectedTabFlow

    var selectedTab = 0

    // Banner
    val bannerVisibleLive = MutableLiveData(true)

    val playerVisibleLive = MutableLiveData(true)

    // Listener registries
    val detailsListeners = ArrayList<DetailsListener>()

    val urlListeners = ArrayList<UrlListener>()

    val configListeners = ArrayList<ConfigListener>()

    val titleListeners = ArrayList<TitleListener>()

    // Placeholder icon
    val placeholderIconLive =
        MutableLiveData(R.drawable.icon_loader_placeholder_b)

    var screenName = "Home"

    // Set while a detail listing (tag or author) shows its view.
    val isDetailPage = MutableLiveData(false)

    // ---------- Home shell ----------

    /**
     * Whether home's own pages (the tab pager) are on show rather than a screen opened over them.
     */
    val homeVisible = MutableStateFlow(true)

    /**
     * Cleared while a screen opened from the drawer, a link or sign-in is on show.
     */
    val bottomNavEnabled = MutableStateFlow(true)

    val bottomNavVisible = MutableLiveData(true)
    val tabLayoutVisible = MutableLiveData(true)

    /**
     * The position of the selected top tab; 0 is home itself.
     */
    val navigationMode = MutableStateFlow(0)

    val loginState = MutableStateFlow(false)
    val userLiveData = MutableLiveData<User?>()
    val refreshEvent = MutableLiveData<Boolean>()

    val drawerOpen = MutableStateFlow(false)
    val homePageLoadRequired = MutableStateFlow(false)
    val freshLoad = MutableStateFlow(true)

    var selectedFooterTitle = ""
    var currentFragmentTag: String? = null
    var previousScreen: String? = null
    var previousPosition = 0
    var selectedPosition = 0

    /**
     * Pings counted, and seconds spent, on the page on show; reported when the user leaves it.
     */
    var pingCount = 0
    var pingDuration = 0L

    fun setHomeVisible(flag: Boolean) {
        homeVisible.value = flag
    }

    fun setBottomNavEnabled(flag: Boolean) {
        bottomNavEnabled.value = flag
    }

    fun setDrawerOpen(flag: Boolean) {
        drawerOpen.value = flag
    }

    fun setHomePageLoadRequired(flag: Boolean) {
        homePageLoadRequired.value = flag
    }

    fun setFreshLoad(flag: Boolean) {
        freshLoad.value = flag
    }

    // ---------- Visibility updates ----------

    fun setProgressVisible(flag: Boolean) {
        // Only the flow changes; progressVisibleLive is not touched and must be set separately.
        progressVisible.value = flag
    }

    fun setContentVisible(flag: Boolean) {
        contentVisible.value = flag
    }

    fun setBannerVisible(flag: Boolean) {
        // Writes the LiveData, not the bannerVisible flow, so collectors of the flow miss this
        // change.
        bannerVisibleLive.value = flag
    }

    // ---------- Dispatch helpers ----------

    fun dispatchUrl(url: String) {
        for (listener in urlListeners) {
            listener.onUrlChanged(url)
        }
    }

    fun dispatchDetails(
        list: ArrayList<Contents>,
        pos: Int,
        changed: Boolean
    ) {
        hasNewDetails = changed

        for (listener in detailsListeners) {
            listener.onDetailsChanged(pos, list)
        }
    }

    fun dispatchConfigs(configs: ComponentConfigs?) {
        // Flow first, listeners second, so a listener reading configFlow already sees the new
        // configs, null included.
        configFlow.value = configs

        for (listener in configListeners) {
            listener.onConfigChanged(configs)
        }
    }

    fun dispatchTitle(title: Title?) {
        // As with configs, titleFlow is written before the listeners run, and a null title is
        // passed on unchanged.
        titleFlow.value = title

        for (listener in titleListeners) {
            listener.onTitleChanged(title)
        }
    }

    // ---------- Date helpers ----------

    fun getDateComponent(index: Int): Int {
        // Example: with defaultDateArray = ["7", "3", "9"], index 1 returns 3; an array of any
        // other size gives 0, while an index outside 0..2 or a non-numeric entry still throws.
        return if (this::defaultDateArray.isInitialized && defaultDateArray.size == 3) {
            defaultDateArray[index].toInt()
        } else {
            0
        }
    }

    // =========================================================
    // Listener Interfaces
    // =========================================================

    interface TitleListener {
        fun onTitleChanged(title: Title?)
    }

    interface UrlListener {
        fun onUrlChanged(url: String)
    }

    interface ConfigListener {
        fun onConfigChanged(configs: ComponentConfigs?)
    }

    interface DetailsListener {
        fun onDetailsChanged(
            pos: Int,
            details: ArrayList<Contents>
        )
    }
}
