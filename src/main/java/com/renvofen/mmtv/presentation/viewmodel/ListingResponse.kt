package com.renvofen.mmtv.presentation.viewmodel

import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.ResponseType

/**
 * One state of a listing request as the category list reads it: loading, a loaded page, or the
 * error message of a failed request.
 */
data class ListingResponse(
    val responseType: ResponseType,
    val data: ListingPage? = null,
    val errorMessage: String? = null
) {
    /**
     * Only SUCCESS counts as successful; a loading state and an error state both give false.
     */
    val isSuccessful: Boolean
        get() = responseType == ResponseType.SUCCESS
}

/**
 * A loaded page: its components (the first one holds the listing), the menus the components
 * carry, the number of items of the listing and the page number asked for.
 */
data class ListingPage(
    val components: List<ListingComponent>,
    val menus: List<ConfigMenu>,
    val totalCount: Int,
    val pageNo: String
) {
    companion object {
        /**
         * The listing is the last section-listing component, or the first component when there is
         * none. The page number is read from the "page" parameter of the url, "1" without one.
         */
        fun from(configs: List<ComponentConfigs>, url: String): ListingPage {
            // When several section-listing components come, the last one wins. An empty list gives
            // no listing, so the section is null and the count is 0.
            val listing = configs.lastOrNull { it.template == TemplateType.SECTION_LISTING }
                ?: configs.firstOrNull()
            val section = listing?.let { ListingSection(sectionUid(it.template), it.contents) }
            // For example, "...?cat=5&page=3" gives "3". Because "page" must follow "?" or "&",
            // "subpage=2" does not match, and neither does "page=abc"; both give "1".
            val pageNo = Regex("[?&]page=(\\d+)").find(url)?.groupValues?.get(1) ?: "1"
            return ListingPage(
                listOf(ListingComponent(section, configs)),
                configs.flatMap { it.menu },
                listing?.totalCount ?: 0,
                pageNo
            )
        }

        /**
         * A section listing is paged content; breaking news is shown without header and pages.
         */
        private fun sectionUid(template: TemplateType?): String = when (template) {
            // Other templates use their lowercased enum name. A null template gives an empty uid.
            TemplateType.SECTION_LISTING -> "content"
            TemplateType.BREAKING_NEWS -> "breaking_news"
            else -> template?.name?.lowercase() ?: ""
        }
    }
}

/**
 * A component of a page: the section it lists, and the components of the page it comes with.
 */
data class ListingComponent(
    val section: ListingSection?,
    val items: List<ComponentConfigs>
)

/**
 * The items of a listing and the kind of listing they form.
 */
data class ListingSection(
    val uid: String,
    val items: ArrayList<Contents>
)
