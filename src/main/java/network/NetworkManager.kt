/*
 * Holds the device's online state in a LiveData, seeded once when the manager is built and then
 * updated by the system's callbacks, which run off the main thread, or by a later refresh from any
 * thread.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Whether the device is online, for the activity and the screens: [isConnected] follows the
 * system's default-network callbacks, and [refresh] reads the current state again.
 */
class NetworkManager @Inject constructor(context: Context) {

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isConnected = MutableLiveData<Boolean>()

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Callbacks arrive on a system thread, so the value is posted to the main thread
            // rather than set.
            isConnected.postValue(true)
        }

        override fun onLost(network: Network) {
            isConnected.postValue(false)
        }
    }

    init {
        // Reading first gives isConnected a value before any callback arrives.
        refresh()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun refresh() {
        @Suppress("DEPRECATION")
        val connected = connectivityManager.activeNetworkInfo?.isConnected == true
        // setValue works only on the main thread; elsewhere postValue applies the update later, so
        // a read right after it may still see the old state.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            isConnected.value = connected
        } else {
            isConnected.postValue(connected)
        }
    }
}
