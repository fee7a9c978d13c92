/*
 * Holds process-wide, lazily created SDK objects: an AppMeta from DeviceInfo.getAppMeta and a
 * Payload storage from DeviceInfo.createStorage. Each is built on the first call and then returned
 * unchanged, whatever context later calls pass.
 */
package app.core2

import android.content.Context
import device.DeviceInfo
import kotlin.jvm.internal.LruMap
import model.AppMeta
import storage.Payload

object SdkCache {
    private var sdkInstance: AppMeta? = null

    private var storage: Payload? = null

    private val instanceCache = mutableMapOf<String, AppMeta>()

    val storageCache = mutableMapOf<String, Payload>()

    private val lruCache = LruMap(10)

    private var appId: String? = null

    // Created on first use and cached afterwards.
    @JvmStatic
    fun getSdkInstance(context: Context): AppMeta {
        // Only the creation path takes the class lock; once the field is set, it is returned
        // without locking.
        return sdkInstance ?: synchronized(SdkCache::class.java) {
            DeviceInfo.getAppMeta(context).also { sdkInstance = it }
        }
    }

    fun getStorage(context: Context): Payload {
        return storage ?: DeviceInfo.createStorage(context).also { storage = it }
    }
}
