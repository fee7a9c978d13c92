package state

import app.analytics.events.Resource
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Marks a request as under way, so the screens collecting this state show their progress.
 */
fun <T> MutableStateFlow<Resource<T>?>.setLoading() {
    // Replaces any earlier result or error held in the flow.
    value = Resource.Loading()
}
