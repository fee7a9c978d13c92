package com.renvofen.mmtv.data

/**
 * Base addresses for the main API, images and the hybrid article feed.
 */
data class BaseUrl(val baseUrl: String, val baseImgUrl: String, val baseHybridArticleFeedUrl: String) {

    companion object {
        /** The one setting every server address of the app comes from (a Java system property). */
        const val SERVER_PROPERTY = "mmtv.server"

        private const val DEFAULT_SERVER = "https://www.newsportal.example/"

        /** The server the app talks to, always ending in "/"; the placeholder host when unset. */
        @JvmStatic
        fun server(): String {
            val server = System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_SERVER
            return if (server.endsWith("/")) server else "$server/"
        }
    }
}
