package interceptors

import responses.InterceptorResponse

/** One step of a request's way to the server; it hands on with [InterceptorChain.proceed]. */
interface Interceptor {
    /**
     * Returns its own response or the one from chain.proceed.
     */
    fun intercept(chain: InterceptorChain): InterceptorResponse
}
