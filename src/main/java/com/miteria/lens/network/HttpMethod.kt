package com.miteria.lens.network

/** HTTP method the emitter sends batches with. */
enum class HttpMethod {
    /**
     * Each method has its own byte limit, byteLimitGet or byteLimitPost.
     */
    GET,
    POST
}
