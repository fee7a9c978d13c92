package imaging

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.events.ImageUtils
import com.renvofen.mmtv.data.source.dto.homeDto.ThumbnailImgs

/**
 * Loads a content thumbnail into a list image at the size of the template it is shown in.
 */
object ImageLoader {

    /**
     * With no thumbnail, or one without a url, nothing is loaded and the view keeps its image.
     * isSquare picks the vertical placeholder, otherwise the horizontal one.
     */
    fun load(imgUrl: ThumbnailImgs?, context: Activity, templateType: Int, imgView: AppCompatImageView, isSquare: Boolean) {
        val path = imgUrl?.url ?: return
        // templateType goes into the url, so the same thumbnail gives a different url per template
        // size.
        ImageUtils.loadImage(context, ImageUtils.buildImageUrl(path, templateType), imgView, isSquare)
    }
}
