package app.log

/** One entry of a configuration-change meta's fixed buffer. */
class LogEntry
