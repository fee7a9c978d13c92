package interceptors

import model.SdkComponents
import requests.InterceptorRequest
import responses.InterceptorResponse

/**
 * The rest of a request's way: [index] is the interceptor that [proceed] calls next.
 */
class InterceptorChain(
    private val index: Int,
    private val interceptors: List<Interceptor>,
    val interceptorRequest: InterceptorRequest,
    val sdkInstance: SdkComponents,
) {
    /**
     * Calling proceed past the last interceptor throws IndexOutOfBoundsException, so the last step
     * must answer by itself.
     */
    fun proceed(request: InterceptorRequest): InterceptorResponse =
        interceptors[index].intercept(InterceptorChain(index + 1, interceptors, request, sdkInstance))
}
