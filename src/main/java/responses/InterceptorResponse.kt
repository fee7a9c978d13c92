package responses

import network.ActivityComponentHolder

/** What an interceptor gives back: the server's answer. */
class InterceptorResponse(val response: ActivityComponentHolder)
