package app.analytics.events

import com.renvofen.mmtv.domain.model.ApiLinks

/**
 * The API links loaded at start (content/properties); the splash replaces them on each load.
 */
object ApiConfig {
    var apiLinks: ArrayList<ApiLinks> = ArrayList()
}
