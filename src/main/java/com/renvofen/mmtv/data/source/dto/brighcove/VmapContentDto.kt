/*
 * Maps a nested JSON-style payload down to a list of items, each carrying a single string tag
 * value.
 */
package com.renvofen.mmtv.data.source.dto.brighcove

data class VmapContentDto(
    val `data`: Data
) {
    data class Data(
        val apiReferenceForMmtvList: ApiReferenceForMmtvList
    ) {
        data class ApiReferenceForMmtvList(
            val items: List<Item>
        ) {
            data class Item(
                val apiForConnectedTvVmapTag: String
            )
        }
    }
}
