package com.renvofen.mmtv.data

/**
 * Base addresses for the main API, images and the hybrid article feed.
 */
data class BaseUrl(val baseUrl: String, val baseImgUrl: String, val baseHybridArticleFeedUrl: String)
