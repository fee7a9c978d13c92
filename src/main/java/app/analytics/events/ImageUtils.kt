/*
 * Turns a template-specific image path into a sized URL on the app's server, and loads images into
 * views with Glide. buildImageUrl is pure string work, while loadImage hands a URL to Glide, which
 * fetches and decodes it asynchronously and shows a shape-matched placeholder meanwhile.
 */
package app.analytics.events

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.BaseUrl
import com.renvofen.mmtv.domain.TemplateType

object ImageUtils {

    /**
     * Builds the image URL on the app's server for a template; width and height come from the
     * template ordinal and are appended as query parameters.
     */
    fun buildImageUrl(baseUrl: String, type: Int?): String {
        val sb = StringBuilder(BaseUrl.server()).append(baseUrl)
        // Matching is on TemplateType ordinals, so reordering that enum changes which size a type
        // gets. A null or unlisted type falls to the else branch, 375 by 210. For example,
        // EDITOR_LIST with path img/a.jpg yields server + img/a.jpg?w=120&h=120.
        val (width, height) = when (type) {
            TemplateType.BIG_STORY_GENERAL.ordinal,
            TemplateType.BIG_STORY_LIVE_BLOG.ordinal,
            TemplateType.BIG_STORY_SLIDER.ordinal,
            TemplateType.BREAKING_NEWS.ordinal,
            TemplateType.TOP_HEADLINES.ordinal,
            TemplateType.SLIDER_HORIZONTAL.ordinal,
            TemplateType.HEROSLIDE.ordinal,
            TemplateType.DOUBLE_HERO_WITH_NAV.ordinal,
            TemplateType.FIRST_HERO_WITH_NAV.ordinal,
            TemplateType.DOUBLE_HERO_50.ordinal,
            TemplateType.LEFT_LIFT_SLIDE.ordinal,
            TemplateType.CARD_WITHOUT_BG.ordinal,
            TemplateType.SECTION_FIRST_HERO.ordinal,
            TemplateType.CATEGORY_CARD_ONE.ordinal,
            TemplateType.CATEGORY_FIRST_HERO_FIFTY.ordinal,
            TemplateType.CATEGORY_CARD_TWO.ordinal,
            TemplateType.TRENDING_SLIDER.ordinal,
            TemplateType.FIRST_HERO_FIFTY.ordinal,
            TemplateType.SLIDER.ordinal,
            TemplateType.BIG_STORY.ordinal,
            TemplateType.SECTION_WITHOUT_BG.ordinal -> 520 to 291
            TemplateType.EDITOR_LIST.ordinal -> 120 to 120
            TemplateType.SLIDER_BG_TITLE.ordinal -> 375 to 210
            TemplateType.SLIDER_BG_COLOR.ordinal -> 375 to 210
            TemplateType.BROWSE_MORE.ordinal -> 375 to 210
            TemplateType.SECTION_STORIES.ordinal -> 120 to 120
            TemplateType.SECTION_SHOW_CASE.ordinal -> 215 to 360
            TemplateType.CARD_WITH_BG.ordinal -> 375 to 210
            TemplateType.SECTION_WITH_BG.ordinal -> 375 to 210
            TemplateType.NONE.ordinal -> 375 to 210
            else -> 375 to 210
        }
        sb.append("?w=$width&h=$height")
        return sb.toString()
    }

    /**
     * isSquare only picks the placeholder drawable; fitCenter scales the loaded image to fit
     * inside the view with its aspect ratio kept.
     */
    fun loadImage(context: Context, url: String, appCompatImg: AppCompatImageView, isSquare: Boolean) {
        val place_holder = if (isSquare) R.drawable.vertual else R.drawable.horizontal

        Glide
            .with(context)
            .load(url)
            .placeholder(place_holder)
            .format(DecodeFormat.PREFER_RGB_565)
            .fitCenter()
            .into(appCompatImg)
    }
}
