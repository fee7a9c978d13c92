/*
 * Serves two unrelated roles, chosen by what target holds. Built from Resources, it makes readable
 * labels for media tracks. getTrackLabel picks a track type, then joins role, resolution, channel
 * layout, language and bitrate strings with join. Built with the two-argument constructor around a
 * WebViewProviderFactoryBoundaryInterface, it forwards the factory calls to that object. Each
 * method casts target to the type its role needs, so calling a method from the other role throws
 * ClassCastException.
 */
package webview.labels

import android.content.res.Resources
import android.text.TextUtils
import android.webkit.WebView
import boundary.BoundaryInterfaces
import java.util.Locale
import media.Format
import media.MimeTypes
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import text.StringBuilders
import tracks.TrackLabelProvider
import util.Util
import webkit.WebViewProviderFactory

class WebViewLabelProvider : TrackLabelProvider, WebViewProviderFactory {
    /**
     * The Resources constructor sets this to 2. Only toString reads it, and only kind 0 changes
     * its output.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(resources: Resources) {
        kind = 2
        target = resources
    }

    private val resources: Resources
        get() = target as Resources

    /**
     * Uses the type from the sample MIME type, or infers it when that gives -1. It then builds the
     * label for video (2), audio (1) or any other type, and falls back to the language code or an
     * unknown-track string when the label comes out empty.
     */
    override fun getTrackLabel(track: Format): String {
        var trackType: Int = MimeTypes.getTrackType(track.sampleMimeType)
        val channelCount = track.channelCount
        val height = track.height
        val width = track.width
        // Order of inference: the first video codec wins, then the first audio codec, then any
        // dimension, then channel count or sample rate. If none of these is set, the type stays
        // -1.
        if (trackType == -1) {
            // Infer the track type from the codecs, then from the video and audio fields.
            val codecs = track.codecs
            var videoMimeType: String? = null
            if (codecs != null) {
                for (codec in Util.splitCodecs(codecs)) {
                    val mimeType = MimeTypes.getMediaMimeType(codec)
                    if (mimeType != null && MimeTypes.isVideo(mimeType)) {
                        videoMimeType = mimeType
                        break
                    }
                }
            }
            if (videoMimeType == null) {
                var audioMimeType: String? = null
                if (codecs != null) {
                    for (codec in Util.splitCodecs(codecs)) {
                        val mimeType = MimeTypes.getMediaMimeType(codec)
                        if (mimeType != null && MimeTypes.isAudio(mimeType)) {
                            audioMimeType = mimeType
                            break
                        }
                    }
                }
                trackType = if (audioMimeType == null) {
                    // One known dimension is enough. For example, width 1280 with height -1 makes
                    // the track video.
                    if (width != -1 || height != -1) {
                        2
                    } else if (channelCount == -1 && track.sampleRate == -1) {
                        -1
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else {
                trackType = 2
            }
        }
        val bitrate = track.bitrate
        val label: String
        if (trackType == 2) {
            // Video.
            var resolution: String = if (width != -1 && height != -1) {
                resources.getString(R.string.exo_track_resolution, width, height)
            } else {
                ""
            }
            // The bitrate is divided by 1,000,000 before formatting, so 2,500,000 is passed as
            // 2.5.
            var bitrateString: String =
                if (bitrate != -1) resources.getString(
                    R.string.exo_track_bitrate,
                    bitrate / 1000000f
                ) else ""
            label = join(getRoleString(track), resolution, bitrateString)
        } else if (trackType == 1) {
            // Audio.
            val channel: String = getAudioChannelLayoutString(track)
            val bitrateString: String =
                if (bitrate != -1) resources.getString(
                    R.string.exo_track_bitrate,
                    bitrate / 1000000f
                ) else ""
            label = join(getLanguageString(track), channel, bitrateString)
        } else {
            // Other track types.
            label = getLanguageString(track)
        }
        if (label.length != 0) {
            return label
        }
        val language = track.language
        // A language made only of whitespace counts as absent.
        return if (language != null && !language.trim { it <= ' ' }.isEmpty()) {
            resources.getString(2131951832, language)
        } else {
            resources.getString(R.string.exo_track_unknown)
        }
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    fun getLanguageString(track: Format): String {
        val language = track.language
        var languageName: String
        // The code "und" is treated the same as no language.
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val sdkInt = Util.SDK_INT
            // From SDK 21 the tag is parsed with Locale.forLanguageTag, and from SDK 24 the
            // display locale is used for naming. Older versions use the Locale constructor and the
            // default locale.
            val locale = if (sdkInt >= 21) Locale.forLanguageTag(language) else Locale(language)
            val displayLocale =
                if (sdkInt >= 24) Locale.getDefault(Locale.Category.DISPLAY) else Locale.getDefault()
            languageName = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(languageName)) {
                // Capitalize the first code point of the display name.
                try {
                    // offsetByCodePoints keeps a surrogate pair whole, so the first character is
                    // uppercased as a single unit.
                    val offset = languageName.offsetByCodePoints(0, 1)
                    languageName = languageName.substring(0, offset).uppercase(displayLocale) +
                        languageName.substring(offset)
                } catch (e: IndexOutOfBoundsException) {
                }
            } else {
                languageName = ""
            }
        } else {
            languageName = ""
        }
        var result = join(languageName, getRoleString(track))
        // track.label is used only when neither a language name nor a role string was produced.
        if (TextUtils.isEmpty(result)) {
            val trackLabel = track.label
            result = if (!TextUtils.isEmpty(trackLabel)) trackLabel else ""
        }
        return result
    }

    /**
     * Passes the object that target creates for the view through BoundaryInterfaces.castTo with
     * the provider interface class.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryInterfaces.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        )
    }

    fun getRoleString(track: Format): String {
        val roleFlags: Int = track.roleFlags
        // Bits 2, 4 and 8 each add one string. Either bit of 0x440 (0x40 or 0x400) adds a final
        // one. For example, roleFlags 0x402 gives two strings joined.
        var roles = if ((roleFlags and 2) != 0) resources.getString(2131951820) else ""
        if ((roleFlags and 4) != 0) {
            roles = join(roles, resources.getString(2131951823))
        }
        if ((roleFlags and 8) != 0) {
            roles = join(roles, resources.getString(2131951822))
        }
        if ((roleFlags and 0x440) != 0) {
            return join(roles, resources.getString(2131951821))
        }
        return roles
    }

    /**
     * Empty items are skipped. The first non-empty item is taken as is, and each later one is
     * merged with the text so far through the exo_item_list format, so items a, b and c become
     * format(format(a, b), c). With no non-empty items the result is "".
     */
    fun join(vararg items: String): String {
        var itemsJoin = ""
        for (item in items) {
            if (item.length <= 0) {
                continue
            }
            if (TextUtils.isEmpty(itemsJoin)) {
                itemsJoin = item
            } else {
                itemsJoin = resources.getString(R.string.exo_item_list, itemsJoin, item)
            }
        }
        return itemsJoin
    }

    private fun getAudioChannelLayoutString(track: Format): String {
        val channelCount = track.channelCount
        // A count of 0 or below, including -1, gives no channel text.
        return if (channelCount == -1 || channelCount < 1)
            ""
        else if (channelCount == 1)
            resources.getString(R.string.exo_track_mono)
        else if (channelCount == 2)
            resources.getString(R.string.exo_track_stereo)
        else if (channelCount == 6 || channelCount == 7)
            resources.getString(R.string.exo_track_surround_5_point_1)
        else if (channelCount == 8)
            resources.getString(R.string.exo_track_surround_7_point_1)
        else
            resources.getString(R.string.exo_track_surround)
    }

    /**
     * Like createWebView, this passes target's statics object through BoundaryInterfaces.castTo.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryInterfaces.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics()
        )
    }

    override fun toString(): String {
        // For kind 0, target is read as a nullable String and passed with '<' and '>' to
        // StringBuilders.appendAndBuild. Every other kind uses the default toString.
        return when (kind) {
            0 -> StringBuilders.appendAndBuild(StringBuilder("<"), target as String?, '>')
            else -> super.toString()
        }
    }
}
