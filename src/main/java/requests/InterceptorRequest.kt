package requests

import network.ActivityComponentHolder
import network.Request

/** What an interceptor hands on: the request and, once there is one, the answer. */
class InterceptorRequest(val request: Request, val response: ActivityComponentHolder?)
