/*
 * Describes a nested response as a chain of data classes, each wrapping the next. The root holds
 * data, which holds a list of items, and each item carries update info with version strings, an
 * update type and messages for each language. No field has a default value or a serialized-name
 * annotation.
 */
package com.renvofen.mmtv.data.source.dto.homeDto

data class ForceUpdateDto(
    val `data`: Data
) {
    data class Data(
        val androidAppVersionForMmtvList: AndroidAppVersionForMmtvList
    ) {
        data class AndroidAppVersionForMmtvList(
            val items: List<Item>
        ) {
            data class Item(
                val apiForAppAndroidUpdateInfo: ApiForAppAndroidUpdateInfo
            ) {
                data class ApiForAppAndroidUpdateInfo(
                    val appUpdateInfo: AppUpdateInfo
                ) {
                    /**
                     * Both versions are plain strings; nothing here compares them or gives
                     * updateType a meaning.
                     */
                    data class AppUpdateInfo(
                        val latestVersion: String,
                        val localizedMessage: List<LocalizedMessage>,
                        val minimumVersion: String,
                        val updateType: Int
                    ) {
                        data class LocalizedMessage(
                            val languageCode: String,
                            val localizedMessageForceUpdate: String,
                            val localizedTitleForceUpdate: String
                        )
                    }
                }
            }
        }
    }
}
