package util

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.events.ImageUtils
import com.renvofen.mmtv.data.source.dto.homeDto.ThumbnailImgs

/**
 * Loads a story's thumbnail into a component's image view, in the size the component's template
 * uses.
 */
object ImageLoader {

    /**
     * A thumbnail without a URL leaves the view as it is. The last flag is passed on as
     * [ImageUtils.loadImage]'s square-placeholder flag.
     */
    fun load(
        img: ThumbnailImgs,
        context: Context,
        categoryType: Int,
        target: AppCompatImageView,
        addPlayIcon: Boolean
    ) {
        // A null URL returns before loadImage, so a reused view keeps whatever image it showed
        // before.
        val url = img.url ?: return
        ImageUtils.loadImage(context, ImageUtils.buildImageUrl(url, categoryType), target, addPlayIcon)
    }
}

/**
 * isSquare is passed by position as load's addPlayIcon.
 */
fun ThumbnailImgs.loadThumbnail(context: Context, categoryType: Int, target: AppCompatImageView, isSquare: Boolean) =
    ImageLoader.load(this, context, categoryType, target, isSquare)
