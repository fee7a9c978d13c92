/*
 * Holds a nested, read-only listing of content. The top level carries component configurations,
 * each configuration carries its content items, and each item points to its images, its title link
 * and three levels of section links. All properties are non-null vals with no defaults, so every
 * value must be given when an instance is built.
 */
package com.renvofen.mmtv.data.source.dto.brighcove

data class LatestVideoContentDto(
    val articleCAConfig: ArticleCAConfig,
    val componentConfigs: List<ComponentConfig>,
    val edge_Cache_Tags: String,
    val maxCount: String,
    val template: String,
    val title: String
) {
    /**
     * offset is a String while totalCount is an Int, so any arithmetic between them needs a
     * conversion first.
     */
    data class ComponentConfig(
        val contents: List<Content>,
        val hasInclude: Boolean,
        val listingitemlabel: String,
        val moreLink: MoreLink,
        val offset: String,
        val resType: String,
        val sortBy: String,
        val template: String,
        val title: Title,
        val totalCount: Int
    ) {
        data class Content(
            val brightcoveVideoId: String,
            val contentImgs: List<ContentImg>,
            val contentTitle: ContentTitle,
            val createdDate: Long,
            val description: String,
            val elementType: List<String>,
            val icon: String,
            val id: String,
            val lastModified: Long,
            val section: Section,
            val subSection: SubSection,
            val subsubsection: Subsubsection,
            val thumbnailImgs: List<ThumbnailImg>,
            val type: String
        ) {
            data class ContentImg(
                val aspectratio: String,
                val url: String
            )

            data class ContentTitle(
                val title: String,
                val url: String
            )

            data class Section(
                val title: String,
                val url: String
            )

            data class SubSection(
                val icon: String,
                val title: String,
                val url: String
            )

            data class Subsubsection(
                val title: String,
                val url: String
            )

            data class ThumbnailImg(
                val aspectratio: String,
                val url: String
            )
        }

        data class MoreLink(
            val target: String
        )

        data class Title(
            val target: String
        )
    }

    /**
     * Unlike its siblings, this is a plain class with no properties. Its equals compares by
     * identity, so two otherwise equal parent objects differ unless they share this instance.
     */
    class ArticleCAConfig
}
