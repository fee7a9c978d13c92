/*
 * Holds stateless static helpers that act only on their arguments: Opus header and frame-duration
 * parsing, an order-sensitive hash of a type descriptor, copying an ancestor's hint into an
 * EditorInfo, tagging a view, and mapping campaign payloads to config-meta types. Instances only
 * carry type, which toString reads.
 */
package app.task

import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.appcompat.widget.WithHint
import com.renvofen.mmtv.R

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

import app.inapp2.ConfigUtils
import app.inapp3.HtmlInAppConfigMeta
import app.inapp3.InAppConfigMeta
import app.inapp3.NudgeConfigMeta
import model.SdkComponents
import models.CampaignPayload
import models.HtmlCampaignPayload
import models.NativeCampaignPayload
import typedescriptor.TypeDescriptor
import viewtags.ViewStateHolder

open class AppUtils(val type: Int) {

    companion object{


        /**
         * Needs at least 12 bytes, as pre-skip is read from indexes 10 and 11. Returns the input,
         * then pre-skip in nanoseconds, then a fixed 80 ms value; the last two are native-order
         * longs.
         */
        fun buildCodecPrivate(opusPacket: ByteArray): java.util.ArrayList<ByteArray> {
            // pre-skip sample count, little-endian at bytes 10..11
            val preSkipSamples = ((opusPacket[11].toInt() and 0xFF shl 8) or
                    (opusPacket[10].toInt() and 0xFF)).toLong()
            // convert to ns using 48kHz
            val preSkipNs = preSkipSamples * 1_000_000_000L / 48000L

            return arrayListOf(
                opusPacket,
                ByteBuffer.allocate(8)
                    .order(ByteOrder.nativeOrder())
                    .putLong(preSkipNs)
                    .array(),
                ByteBuffer.allocate(8)
                    .order(ByteOrder.nativeOrder())
                    .putLong(80_000_000L)                                // 80 ms
                    .array()
            )
        }
        /**
         * Reads the Opus TOC byte. The top five bits are the config and the low two bits are the
         * frame-count code; for code 3, the count comes from the low six bits of the second byte.
         */
        fun opusPacketDurationNs(firstByte: Byte, secondByte: Byte): Long {
            val toc = firstByte.toInt() and 0xFF
            val config = toc shr 3

            val frameCount = when (toc and 0x03) {

                0 -> 1
                1, 2 -> 2
                else -> secondByte.toInt() and 0x3F
            }

            // Branch order matters, since configs 16 and up must be caught before 12 to 15.
            // Example: toc 0x78 is config 15 with code 0, so 1 * (10_000 shl 1) = 20_000. Toc 0x83
            // with second byte 0x05 is config 16 with code 3, so 5 * 2_500 = 12_500.
            val frameDuration = when {
                config >= 16 -> 2_500L shl (config and 0x03)
                config >= 12 -> 10_000L shl (config and 0x01)
                (config and 0x03) == 3 -> 60_000L
                else -> 10_000L shl (config and 0x03)
            }

            return frameDuration * frameCount
        }
        /**
         * Folds the name, the type parameters and two passes over the elements (names, then kinds)
         * into one Int that wraps on overflow; changing element order changes the result.
         */
        fun typeHash(e: TypeDescriptor, typeParams: Array<TypeDescriptor>): Int {
            val hashCode = e.name().hashCode() * 31 + Arrays.hashCode(typeParams as Array<Any?>)

            val depth = e.elementCount()
            var contextHash = 1
            // The index elementCount() - d runs from 0 upward. Null names add 0, and with no
            // elements both loop hashes stay 1.
            for (d in depth downTo 1) {
                contextHash = (31 * contextHash) + (e.elementAt(e.elementCount() - d).name()?.hashCode() ?: 0)
            }

            val kindDepth = e.elementCount()
            var contextKindHash = 1
            for (d in kindDepth downTo 1) {
                val entry = e.elementAt(e.elementCount() - d)
                contextKindHash = (31 * contextKindHash) + (entry.getKind()?.hashCode() ?: 0)
            }

            return (((31 * hashCode) + contextHash) * 31) + contextKindHash
        }


        fun applyHintFromParent(info: EditorInfo, inputConnection: InputConnection?, editText: TextView) {
            // An existing hint is never overwritten, and nothing happens without a connection.
            if (inputConnection == null || info.hintText != null) return

            var current = editText.parent
            // Walks up through parent views and stops at the first WithHint ancestor; no match leaves
            // the hint unset.
            while (current is View) {
                if (current is WithHint) {
                    val hint = current.hint
                   info.hintText =hint
                    return
                }
                current = (current as ViewParent).parent
            }
        }

        fun setViewHolder(view: View, holder: ViewStateHolder?) {
            view.setTag(R.id.viewHolderTag, holder)
        }

        fun toInAppConfigMeta(
            sdkInstance: SdkComponents,
            payload: CampaignPayload
        ): InAppConfigMeta {
            // Only the NON_INTRUSIVE style yields NudgeConfigMeta, the one variant that also takes
            // behaviourConfig. HTML payloads are wrapped whole, and any other payload type throws
            // ClassCastException.
            if (payload is NativeCampaignPayload) {
                val dismissInterval = ConfigUtils.getDismissInterval(payload)
                return when (payload.campaignStyle) {
                    "NON_INTRUSIVE" -> NudgeConfigMeta(
                        payload.campaignId,
                        dismissInterval,
                        payload.attributes,
                        payload.behaviourConfig,
                        payload.closeButtonConfig,
                        payload.campaignStyle,
                        payload.campaignName,
                        payload.displayConfig,
                        payload.positionConfig,
                    )

                    else -> InAppConfigMeta(
                        payload.campaignId,
                        dismissInterval,
                        payload.attributes,
                        payload.closeButtonConfig,
                        payload.campaignStyle,
                        payload.campaignName,
                        payload.displayConfig,
                        payload.positionConfig,
                    )
                }
            } else if (payload is HtmlCampaignPayload) {
                return HtmlInAppConfigMeta(payload)
            }
            throw ClassCastException("Can't convert provided CampaignPayload to InAppConfigMeta")
        }

    }

    override fun toString(): String {
        // Type 1 gives a fixed AccountMeta string; any other value uses the inherited toString.
        return when (type) {
            1 -> "AccountMeta(appId='YOUR_APP_ID')"
            else -> super.toString()
        }
    }

}
