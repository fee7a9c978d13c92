package com.renvofen.mmtv.data

/**
 * Base addresses for the main API, images and the hybrid article feed.
 */
data class BaseUrl(val baseUrl: String, val baseImgUrl: String, val baseHybridArticleFeedUrl: String) {
    companion object {
        /** The one setting every base address is read from: scheme, host and port of the server. */
        const val SETTING = "mmtv.server"

        /** All three addresses from the setting; without it, the placeholder hosts. */
        fun fromSetting(): BaseUrl {
            val server = System.getProperty(SETTING)?.trimEnd('/')
            return if (server.isNullOrEmpty()) {
                BaseUrl("https://www.newsportal.example/", "https://img.newsportal.example/", "https://feeds-tv.newsportal.example")
            } else {
                BaseUrl("$server/", "$server/", server)
            }
        }
    }
}
