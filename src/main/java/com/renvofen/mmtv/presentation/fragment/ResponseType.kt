package com.renvofen.mmtv.presentation.fragment

/**
 * State of a listing request as the category list reads it: still loading, loaded, or failed.
 */
enum class ResponseType {
    /**
     * A request stays LOADING until it ends as SUCCESS or ERROR.
     */
    LOADING,
    SUCCESS,
    ERROR
}
