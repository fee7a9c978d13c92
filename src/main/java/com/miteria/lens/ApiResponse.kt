package com.miteria.lens

/** What the collector answered to one batch. */
internal class ApiResponse {
    /**
     * Stays -1 until a response sets a status code.
     */
    var statusCode: Int = -1
    var eventId: String = ""
    var errorField: String = ""
    var errorMessage: String = ""
}
