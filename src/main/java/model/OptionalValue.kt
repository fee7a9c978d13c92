/*
 * Operation result whose value may be null, the default.
 */
package model

internal class OptionalValue<T>(
    val value: T? = null,
) : OperationResult
