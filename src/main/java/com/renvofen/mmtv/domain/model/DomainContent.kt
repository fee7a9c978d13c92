/*
 * Turns home-feed Contents records into DomainContent objects by copying each field across one to
 * one. It works on a single record or on a whole list. The list form delegates to the
 * single-record form, so both give the same field values.
 */
package com.renvofen.mmtv.domain.model

import com.renvofen.mmtv.data.source.dto.homeDto.ContentImgs
import com.renvofen.mmtv.data.source.dto.homeDto.ContentTitle
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.Section
import com.renvofen.mmtv.data.source.dto.homeDto.SubSection
import com.renvofen.mmtv.data.source.dto.homeDto.Tags
import com.renvofen.mmtv.data.source.dto.homeDto.ThumbnailImgs
import java.io.Serializable

/**
 * Every property is mutable and has a default, so an empty instance can be built. The non-null
 * defaults for section, contentTitle and subSection apply only when the object is constructed
 * directly, because from() passes all 22 properties. Java serialization of an instance also needs
 * every non-null nested object to be Serializable.
 */
data class DomainContent(
    var id: String? = null,
    var thumbnailImgs: ArrayList<ThumbnailImgs> = ArrayList(),
    var contentImgs: ArrayList<ContentImgs> = ArrayList(),
    var lastModified: String? = null,
    var brightcoveVideoId: String? = null,
    var createdDate: Long? = null,
    var description: String? = null,
    var section: Section? = Section(),
    var type: String? = null,
    var tags: ArrayList<Tags> = arrayListOf(),
    var contentTitle: ContentTitle? = ContentTitle(),
    var commentsEnabled: Boolean? = null,
    var embedIndex: Int? = null,
    var subSectionStatus: String? = null,
    var channelStatus: String? = null,
    var homeStatus: String? = null,
    var icon: String? = null,
    var liveBlinkingLabel: Boolean? = null,
    var stickyIndex: String? = null,
    var referred: Boolean? = null,
    var subSection: SubSection? = SubSection(),
    var isSticky: String? = null,

) : Serializable {

    companion object {

        /**
         * Keeps the input order and size, with one result for each element, so an empty list
         * yields an empty list.
         */
        fun from(contents: List<Contents>): List<DomainContent> {
            return contents.map { content ->
                from(content)
            }
        }

        /**
         * Assigns each field straight from the source with no conversion, so any null in the
         * source stays null here.
         */
        fun from(contents: Contents): DomainContent {
            return DomainContent(
                id = contents.id,
                thumbnailImgs = contents.thumbnailImgs,
                contentImgs = contents.contentImgs,
                lastModified = contents.lastModified,
                brightcoveVideoId = contents.brightcoveVideoId,
                createdDate = contents.createdDate,
                description = contents.description,
                section = contents.section,
                type = contents.type,
                tags = contents.tags,
                contentTitle = contents.contentTitle,
                commentsEnabled = contents.commentsEnabled,
                embedIndex = contents.embedIndex,
                subSectionStatus = contents.subSectionStatus,
                channelStatus = contents.channelStatus,
                homeStatus = contents.homeStatus,
                icon = contents.icon,
                liveBlinkingLabel = contents.liveBlinkingLabel,
                stickyIndex = contents.stickyIndex,
                referred = contents.referred,
                subSection = contents.subSection,
                isSticky = contents.isSticky
            )
        }

    }

}
