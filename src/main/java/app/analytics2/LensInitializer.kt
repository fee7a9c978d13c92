/*
 * Configures the Lens SDK at startup: init with the application context first, then endpoint,
 * schema and emitter settings. The emitter gets a callback that logs success, failure and each
 * failed event.
 */
package app.analytics2

import android.app.Application

import com.miteria.lens.Lens
import com.renvofen.mmtv.data.BaseUrl
import com.miteria.lens.network.RequestCallback

import app.logging.Logger2

class LensInitializer : Initializer {
    /**
     * Must be assigned before initialize() runs, since it is lateinit and read on the first line;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    override fun initialize() {
        Lens.init(application.applicationContext)
        Lens.lensConfig().setEndpoint(BaseUrl.server() + "t")
        Lens.lensConfig().schemaName("mmnews/v17")
        Lens.lensConfig()
            .EmitterConfig()
            .tick(1)
            .appId("YOUR_APP_ID")
            .appId("YOUR_APP_ID")
            .appVersion("4.0.56")
            .callback(LensInitCallback())
            .build()
    }

    class LensInitCallback : RequestCallback {
        override fun onSuccess(data: Int) {
            Logger2.info(" Lens SDK Initialization successful")
        }

        override fun onFailure(errorCode: Int, retryId: Int) {
            Logger2.error(" Lens SDK Initialization Failed")
        }

        override fun onEventFail(eventName: String?, reason: String?) {
            Logger2.error("$eventName Failed due to $reason")
        }
    }
}
