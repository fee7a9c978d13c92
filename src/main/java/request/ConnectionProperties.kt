package request

/** How a sync request is made: whether its connection is closed after it, and whether it is authenticated. */
class ConnectionProperties(val shouldCloseConnection: Boolean, val shouldAuthenticateRequest: Boolean)
