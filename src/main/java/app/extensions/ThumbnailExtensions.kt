package app.extensions

import com.renvofen.mmtv.data.source.dto.homeDto.ThumbnailImgs

/**
 * The thumbnail a card shows: the first of the content's images, or null when it has none.
 */
fun List<ThumbnailImgs>.firstThumbnail(): ThumbnailImgs? = firstOrNull()
