package responses

/** The collector's answer to one batch: whether it took it, the response code and the body. */
class SyncResponse(val isSuccess: Boolean, val responseCode: Int, val responseBody: String?) {
    /**
     * The body is printed in full, so logging this object logs everything the collector sent.
     */
    override fun toString(): String = "SyncResponse(isSuccess=$isSuccess, responseCode=$responseCode, responseBody=$responseBody)"
}
