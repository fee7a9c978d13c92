package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Tracks whether the device has a network connection. The screens read isConnected before they
 * load, observe it to show the offline state, and call refresh() to read the state again.
 */
class NetworkManager @Inject constructor(context: Context) {

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isConnected = MutableLiveData<Boolean>()

    // Called on a binder thread, so the value is posted to the main thread.
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isConnected.postValue(true)
        }

        override fun onLost(network: Network) {
            isConnected.postValue(false)
        }
    }

    init {
        isConnected.value = currentlyConnected()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    /**
     * Reads the active network again; callers on the main thread see the new value right away.
     */
    fun refresh() {
        isConnected.value = currentlyConnected()
    }

    private fun currentlyConnected(): Boolean =
        connectivityManager.activeNetworkInfo?.isConnected == true
}
