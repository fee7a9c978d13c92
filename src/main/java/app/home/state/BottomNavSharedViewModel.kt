package app.home.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class BottomNavSharedViewModel : ViewModel() {

    val isLoading = MutableStateFlow(false)
    val isLoadingFlow = isLoading

    val isError = MutableStateFlow(false)
    val isErrorFlow = isError

    val isContentShown = MutableStateFlow(true)

    val isRefreshing = MutableStateFlow(false)

    /** Whether the last anchor ad request loaded (true) or failed (false). */
    val anchorLoadState = MutableLiveData<Boolean>()

    /** Set by the screen that hosts the anchor; a loaded anchor ad is shown only while it holds false. */
    var anchorState: MutableLiveData<Boolean>? = null

    /**
     * Whether the footer menu drives the bottom navigation; while it does, selecting a top tab
     * selects the footer item of the same title.
     */
    val isFooterEnabled = MutableLiveData(true)

    /** Shown or hidden by scrolling and navigation; home's BottomNavVisibilityCollector applies it. */
    val isBottomNavShown = MutableStateFlow(true)

    /**
     * Set once the footer menu has loaded.
     */
    val visibility = MutableStateFlow(false)

    fun setBottomNavShown(flag: Boolean) {
        isBottomNavShown.value = flag
    }

    /**
     * Keeps isContentShown the inverse of isLoading; the initial values false and true already
     * agree.
     */
    fun setLoading(flag: Boolean) {
        isLoading.value = flag
        isContentShown.value = !flag
    }
}
