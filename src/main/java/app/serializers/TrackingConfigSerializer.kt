/*
 * Encodes a TrackingConfig as a four-element structure: two flags, the opted-out activities as a
 * set of class names, and the screen-name config. Decoding accepts the elements in any order and
 * rebuilds the class set by loading each name.
 */
package app.serializers

import app.config.ScreenNameTrackingConfig
import app.config.TrackingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Writes a TrackingConfig with its opted-out activities as class names. Reading it back loads
 * each named class; a name whose class is not in the app is skipped (TrackingConfig adds the
 * fixed exclusions again itself). A field that is not in the input keeps its default.
 */
object TrackingConfigSerializer : KSerializer<TrackingConfig> {

    /**
     * The descriptor, serialize and deserialize all use this one serializer, so element 2 has the
     * same type in each.
     */
    private val namesSerializer = SetSerializer(String.serializer())

    /**
     * The declaration order sets indices 0 to 3, which serialize and deserialize rely on;
     * reordering these elements changes how existing input is read.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.moengage.core.config.TrackingConfig") {
            element<Boolean>("isCarrierTrackingEnabled")
            element<Boolean>("isDeviceAttributeTrackingEnabled")
            element("optedOutActivityNames", namesSerializer.descriptor)
            element("screenNameTrackingConfig", ScreenNameTrackingConfig.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: TrackingConfig) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isCarrierTrackingEnabled)
            encodeBooleanElement(descriptor, 1, value.isDeviceAttributeTrackingEnabled)
            encodeSerializableElement(descriptor, 2, namesSerializer, value.optedOutActivityNames)
            encodeSerializableElement(
                descriptor, 3, ScreenNameTrackingConfig.serializer(), value.screenNameTrackingConfig
            )
        }
    }

    override fun deserialize(decoder: Decoder): TrackingConfig {
        // These defaults stand for fields missing from the input: both flags true, no opted-out
        // names and a fresh ScreenNameTrackingConfig.
        var isCarrierTrackingEnabled = true
        var isDeviceAttributeTrackingEnabled = true
        var names: Set<String> = emptySet()
        var screenNameTrackingConfig = ScreenNameTrackingConfig()
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Indices may come in any order or be absent; DECODE_DONE ends the loop, and any
                // index outside 0 to 3 throws.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> isCarrierTrackingEnabled = decodeBooleanElement(descriptor, 0)
                    1 -> isDeviceAttributeTrackingEnabled = decodeBooleanElement(descriptor, 1)
                    2 -> names = decodeSerializableElement(descriptor, 2, namesSerializer)
                    3 -> screenNameTrackingConfig =
                        decodeSerializableElement(descriptor, 3, ScreenNameTrackingConfig.serializer())
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
        }
        // A name for which Class.forName throws becomes null and is dropped. For example, three
        // stored names with one class missing from the app yield a two-class set.
        return TrackingConfig(
            isCarrierTrackingEnabled,
            isDeviceAttributeTrackingEnabled,
            names.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }.toSet(),
            screenNameTrackingConfig
        )
    }
}
