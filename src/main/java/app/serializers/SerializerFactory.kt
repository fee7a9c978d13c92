/*
 * Wraps an element serializer in one of two container serializer objects, one per method.
 * @JvmStatic lets Java callers use both as static methods.
 */
package app.serializers

import U6.H_2
import U6.d_2
import app.serialization.Serializer

public object SerializerFactory {
    @JvmStatic
    public fun listSerializer(elementSerializer: Serializer<*>): d_2<*> {
        return d_2(elementSerializer)
    }

    @JvmStatic
    public fun setSerializer(elementSerializer: Serializer<*>): H_2<*> {
        return H_2(elementSerializer)
    }
}
