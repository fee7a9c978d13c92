package errors

/** The evaluator's cache has no entry for the module asked about. */
class CacheMissException : Exception()
