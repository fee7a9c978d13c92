/*
 * Shares two nullable state flows, both null until written, plus an activity reference kept in the
 * companion object, so all instances see it.
 */
package app.home.state

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class NullableStateHolder : ViewModel() {

    val primaryFlow = MutableStateFlow<Boolean?>(null)
    val primaryFlowRef = primaryFlow

    val secondaryFlow = MutableStateFlow<Any?>(null)
    val secondaryFlowRef = secondaryFlow

    companion object {
        var pendingFragment: FragmentActivity? = null
    }
}
