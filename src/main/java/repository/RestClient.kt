package repository

import android.content.Context
import core.DataAccessor
import inapp.repository.CampaignMapper
import interceptors.InterceptorChain
import logging.core.Logger2
import model.SdkComponents
import network.ActivityComponentHolder
import network.PayloadParser
import network.Request
import requests.InterceptorRequest
import responses.InterceptorResponse

/**
 * Has two roles, picked by the constructor, so request and tag are typed Any.
 */
internal class RestClient {
    // the network request, or the database provider of the local repository
    val request: Any
    // the log tag of the request, or the local storage of the local repository
    val tag: Any
    val sdkInstance: SdkComponents

    /**
     * Network role: request holds a Request and tag is a log string built from its path and type.
     */
    constructor(
        request: Request,
        sdkInstance: SdkComponents
    ) {
        this.request = request
        this.sdkInstance = sdkInstance
        tag = "Core_RestClient ${request.uri.encodedPath} ${request.requestType}"
    }

    /**
     * Only valid for the network role, because the cast of request to Request fails otherwise.
     */
    fun execute(): ActivityComponentHolder {
        val request=request as Request
        try {
            val interceptorRequest = InterceptorRequest(request, null)
            val interceptors = request.interceptors
            // With no interceptors, a PayloadParser with code -100 and an empty body is returned
            // in place of a real response.
            return (if (interceptors.size <= 0) {
                InterceptorResponse(PayloadParser(-100, ""))
            } else {
                // Starts the chain at index 1 so the first interceptor can pass the request on to
                // the next.
                interceptors[0].intercept(
                    InterceptorChain(
                        1,
                        interceptors,
                        interceptorRequest,
                        sdkInstance
                    )
                )
            }).response as ActivityComponentHolder
        } catch (t: Throwable) {
            // A failure is logged only when the request allows it, but it is never rethrown.
            if (request.shouldLog) {
                Logger2.log(
                    sdkInstance.logger,
                    1,
                    t,
                    null,
                    { "$tag execute(): " },
                    4
                )
            }
            // Any failure becomes the same -100 result used for an empty interceptor list.
            return PayloadParser(-100, "")
        }
    }

    /**
     * Local repository role: request holds the database provider and tag holds the mapper of its
     * rows.
     */
    constructor(context: Context, databaseProvider: DataAccessor, sdkInstance: SdkComponents) {
        this.request = databaseProvider
        this.sdkInstance = sdkInstance
        tag = CampaignMapper(context, sdkInstance)
    }

}
