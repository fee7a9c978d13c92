/*
 * Serialization error whose message is built from a fixed text and the given field index.
 */
package app.serialization

import app.codec.StringFormatter
import kotlinx.serialization.SerializationException

public class UnknownFieldException(index: Int) :
    SerializationException(StringFormatter.concat(index, "An unknown field for index "))
