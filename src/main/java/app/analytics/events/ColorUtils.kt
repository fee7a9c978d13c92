package app.analytics.events

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.renvofen.mmtv.R

/**
 * Colours of the home components and of the sections their stories belong to.
 */
object ColorUtils {

    private const val DEFAULT_BACKGROUND = "#FFFFFF"
    private const val DEFAULT_TEXT = "#000000"
    private const val TEXT_ON_CATEGORY_COLOR = "#FFFFFF"

    /**
     * A component's category colour as [background, text]. The value holds the background and,
     * after a comma, the text colour; a colour alone gets white text, and no colour gives the
     * white theme with dark text. The list always has both entries.
     */
    fun getColorList(categoryColor: String?): List<String> {
        // Blank parts are dropped before indexing: " #C00 , " gives [#C00], and ",#111" makes #111
        // the background.
        val parts = categoryColor?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val background = parts.getOrNull(0) ?: DEFAULT_BACKGROUND
        // Examples: "#C00" gives [#C00, #FFFFFF]; null or "" gives [#FFFFFF, #000000]; "#C00,#111"
        // keeps both.
        val text = parts.getOrNull(1) ?: if (parts.isEmpty()) DEFAULT_TEXT else TEXT_ON_CATEGORY_COLOR
        return listOf(background, text)
    }

    /**
     * The colour of the section at [url], from the category colour table of the API links; null
     * when the section has none.
     */
    fun getSectionColor(url: String?): String? {
        url ?: return null
        // Only the first API links entry is searched, and a path must equal url exactly; an empty
        // list gives null.
        return ApiConfig.apiLinks.firstOrNull()?.apiForCategoryColorConfiguration?.CategoryColorConfig
            ?.firstOrNull { it.CategoryPath == url }?.CategoryColor
    }

    /**
     * [color] as a colour value; an empty or missing colour gives the theme's text colour.
     */
    fun resolveColor(context: Context, color: String?): Int =
        if (color.isNullOrEmpty()) ContextCompat.getColor(context, R.color.primaryTextColor)
        else Color.parseColor(color)
}

fun String?.toColorList(): List<String> = ColorUtils.getColorList(this)
