package model

/** The result of an operation of the SDK: a value (ValueWrapper) or an optional one. */
internal interface OperationResult
