package app.home.state

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class BottomNavSharedViewModel : ViewModel() {

    val isLoading = MutableStateFlow(false)
    val isLoadingFlow = isLoading

    val isError = MutableStateFlow(false)
    val isErrorFlow = isError

    val isContentShown = MutableStateFlow(true)

    val isRefreshing = MutableStateFlow(false)

    /**
     * Keeps isContentShown the inverse of isLoading; the initial values false and true already
     * agree.
     */
    fun setLoading(flag: Boolean) {
        isLoading.value = flag
        isContentShown.value = !flag
    }
}
