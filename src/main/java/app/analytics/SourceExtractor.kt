/*
 * Both entry points feed one builder that reads the three utm fields plus optional content and
 * term into a RemoteConfig, logs the result and drops it when empty.
 */
package app.analytics

import android.net.Uri
import android.os.Bundle
import model.RemoteConfig
import model.SdkComponents

/**
 * Reads an app open's traffic source: the utm campaign parameters of the opening link, or of the
 * intent's extras.
 */
class SourceExtractor(private val sdkInstance: SdkComponents) {

    fun fromUri(uri: Uri): RemoteConfig? {
        // Opaque URIs such as mailto: have no query to read, so they give no source.
        if (uri.isOpaque) return null
        return build { uri.getQueryParameter(it) }
    }

    /**
     * Extras of any type are read as their text form.
     */
    fun fromExtras(extras: Bundle): RemoteConfig? = build { extras.get(it)?.toString() }

    private fun build(read: (String) -> String?): RemoteConfig? {
        val source = read("utm_source")
        val medium = read("utm_medium")
        val campaign = read("utm_campaign")
        val extras = LinkedHashMap<String, String>()
        listOf("utm_content", "utm_term").forEach { key -> read(key)?.let { extras[key] = it } }
        val result = RemoteConfig(source, medium, campaign, extras)
        sdkInstance.logger.log { "Core_TrafficSource build() : $result" }
        return if (result.isEmpty()) null else result
    }
}
