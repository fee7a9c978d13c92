package app.images

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import com.renvofen.mmtv.data.source.dto.homeDto.ThumbnailImgs
import imaging.ImageLoader

/**
 * Loads a card's thumbnail at the given template size; see [ImageLoader.load].
 */
fun loadImage(image: ThumbnailImgs?, context: Activity, templateId: Int, view: AppCompatImageView, isSquare: Boolean) =
    ImageLoader.load(image, context, templateId, view, isSquare)
