package model

/** The result of an SDK operation: a value, or an empty OptionalValue on failure. */
interface OperationResult
