package exception

/** The security module can't do what was asked, e.g. because it is not part of the app. */
class SecurityModuleException(message: String) : Exception(message)
