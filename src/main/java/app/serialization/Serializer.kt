package app.serialization

import descriptors.SerialDescriptor
import encoding.Decoder
import encoding.Encoder

/**
 * encode and decode take and return Any? rather than T, so callers must cast the decoded value.
 */
public interface Serializer<T> {

    public fun getDescriptor(): SerialDescriptor
    public fun encode(encoder: Encoder, value: Any?)
    public fun decode(decoder: Decoder): Any?
}
