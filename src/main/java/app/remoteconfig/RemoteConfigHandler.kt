package app.remoteconfig

import android.content.Context
import core.SdkInstanceRegistry
import model.SdkComponents
import org.json.JSONObject
import parser.ConfigParser

/**
 * Loads the persisted [RemoteConfig] from disk, falling back to compiled defaults when
 * no config has been stored or parsing fails.
 */
internal class RemoteConfigHandler {

    /**
     * Reads the stored remote config JSON and parses it into a config object.
     * Returns [RemoteConfigDefaults.defaultConfig] on any failure.
     */
    fun loadConfig(sdkInstance: SdkComponents, context: Context): RemoteConfig {
        // Assigned before the try so that any exception, including one from the parser, still
        // returns defaults.
        var config = RemoteConfigDefaults.defaultConfig()
        try {
            sdkInstance.logger.log { "Core_RemoteConfigHandler loadConfig() : Loading config from Disk." }
            val dataAccessor = SdkInstanceRegistry.getInstance(sdkInstance, context).localRepository.dataAccessor
            // Prefer the key-value store, fall back to shared preferences
            val storedConfig = dataAccessor.keyValueStore.get("remote_configuration")?.value
                ?: dataAccessor.preference.getString2("remote_configuration", null)
            // Both a missing key and an empty string fall back to defaults without parsing.
            config = if (!storedConfig.isNullOrEmpty()) {
                val json = JSONObject(storedConfig)
                sdkInstance.logger.log { "Core_RemoteConfigHandler loadConfig() : Stored Config: ${json.toString(4)}" }
                // Parsed values are passed through applyDefaults before use.
                ConfigParser.applyDefaults(ConfigParser.parse(json))
            } else {
                RemoteConfigDefaults.defaultConfig()
            }
        } catch (e: Throwable) {
            // Catches Throwable, so errors as well as exceptions are only logged and never reach
            // the caller.
            sdkInstance.logger.log(1, e) {
                "Core_RemoteConfigHandler loadConfig() : "
            }
        }
        return config
    }
}
