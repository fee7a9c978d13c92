package comscore

import android.content.ContextWrapper
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import javax.inject.Inject

/**
 * Starts comScore audience measurement for the app; the splash screen calls it once per start.
 */
class ComscoreInitializer @Inject constructor() {

    fun initialize(context: ContextWrapper) {
        val publisher = PublisherConfiguration.Builder()
            .publisherId("YOUR_PUBLISHER_ID")
            .build()
        // The publisher is added before start, so measurement begins with it configured.
        Analytics.getConfiguration().addClient(publisher)
        // The application context is used so that no reference to the calling activity is kept.
        Analytics.start(context.applicationContext)
    }
}
