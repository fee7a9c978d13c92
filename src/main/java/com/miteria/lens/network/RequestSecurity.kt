package com.miteria.lens.network

/** Scheme of the collector endpoint. */
enum class RequestSecurity {
    /**
     * Chooses the scheme put before the collector host.
     */
    HTTP,
    HTTPS
}
