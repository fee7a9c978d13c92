package app.datasource

import com.renvofen.mmtv.data.BaseUrl
import com.renvofen.mmtv.data.HttpConfigDataSource
import javax.inject.Inject

/** The API, image and article-feed addresses, all taken from the one server setting. */
class HttpConfigDataSourceImpl @Inject constructor() : HttpConfigDataSource {

    override val baseUrl: BaseUrl
        get() {
            // Read on every access, so all three addresses follow any change of the server
            // setting.
            val server = BaseUrl.server()
            return BaseUrl(server, server, server)
        }
}
