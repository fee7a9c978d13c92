package app.analytics.events

import com.renvofen.mmtv.domain.model.ApiLinks

/**
 * The API links of the running app: the splash screen fills them from content/properties, and
 * every screen reads the endpoints it calls from the first entry.
 */
object ApiConfig {
    /**
     * Empty until the splash screen fills it; readers before then find no first entry.
     */
    var apiLinks: ArrayList<ApiLinks> = ArrayList()
}
