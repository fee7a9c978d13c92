/*
 * Serialization error that carries the names of the absent fields. Its cause can only be another
 * error of this type.
 */
package app.serialization

import kotlinx.serialization.SerializationException

public class MissingFieldsException(
    public val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldsException?
) : SerializationException(message, cause)
