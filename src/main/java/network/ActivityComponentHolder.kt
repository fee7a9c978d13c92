package network

/**
 * The server's answer to a [Request]: a [ResponseSuccess] with the body, or a [PayloadParser]
 * with the failure's code and body.
 */
sealed interface ActivityComponentHolder

/** A 2xx answer and its body. */
class ResponseSuccess(val data: String) : ActivityComponentHolder

/**
 * A failed request: the HTTP code and the error body, or -100 and an empty body when no answer
 * came (no interceptor, no connection).
 */
class PayloadParser(val code: Int, val errorMessage: String) : ActivityComponentHolder
