package com.miteria.ssolib.Util

/** How much the library logs; [level] above 0 also turns on HTTP body logging. */
enum class LogLevel(val level: Int) {
    /**
     * Keep the numbers rising with detail, because the checks compare [level] values with >=.
     */
    OFF(0),
    ERROR(1),
    DEBUG(2),
    VERBOSE(3)
}
