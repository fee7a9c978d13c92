package com.miteria.lens.network

/** Told the outcome of each batch the emitter sends. */
interface RequestCallback {
    /** [data]: the number of events the collector accepted so far. */
    fun onSuccess(data: Int)

    /**
     * Called for each failed batch.
     */
    fun onFailure(errorCode: Int, retryId: Int)

    /** The collector refused one event. */
    fun onEventFail(eventName: String?, reason: String?)
}
