/*
 * Gives kotlinx.serialization a one-field structure for the excluded-activities config. Serialize
 * writes the activity names as a string set under index 0. Deserialize walks the fields, reads and
 * drops that set, and returns a config built with its default constructor.
 */
package serializers

import app.config.ExcludedActivitiesConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Writes an ExcludedActivitiesConfig as its activity names. The names follow from the defaults
 * when a config is built, so reading one back builds a new config; the stored names are read and
 * not used.
 */
object ExcludedActivitiesConfigSerializer : KSerializer<ExcludedActivitiesConfig> {

    /**
     * One set serializer is shared by the descriptor and both directions, so the element has the
     * same shape on write and on read.
     */
    private val namesSerializer = SetSerializer(String.serializer())

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.moengage.core.config.ExcludedActivitiesConfig") {
            element("activityNames", namesSerializer.descriptor)
        }

    override fun serialize(encoder: Encoder, value: ExcludedActivitiesConfig) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, namesSerializer, value.activityNames)
        }
    }

    override fun deserialize(decoder: Decoder): ExcludedActivitiesConfig {
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Any index other than 0 or the done marker means the input has a field this
                // descriptor lacks, and decoding fails with a SerializationException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> decodeSerializableElement(descriptor, 0, namesSerializer)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
        }
        return ExcludedActivitiesConfig()
    }
}
