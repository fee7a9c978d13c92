/*
 * Supplies the server addresses the app uses, as one BaseUrl.
 */
package com.renvofen.mmtv.data

interface HttpConfigDataSource {
    val baseUrl: BaseUrl
}
