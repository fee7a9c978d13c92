/*
 * Serializer contract whose encode and decode take and return Any?, so these signatures do not
 * enforce T.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public interface Serializer<T> {

    public fun getDescriptor(): SerialDescriptor
    public fun encode(encoder: Encoder, value: Any?)
    public fun decode(decoder: Decoder): Any?
}
