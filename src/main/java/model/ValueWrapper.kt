/*
 * Operation result holding one value of type T, fixed at construction.
 */
package model

internal class ValueWrapper<T>(
    val value: T,
) : OperationResult
