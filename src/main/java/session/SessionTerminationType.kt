package session

/** Why a test in-app session ended. */
enum class SessionTerminationType { SESSION_TIMEOUT, USER_EXIT, NEW_SESSION }
