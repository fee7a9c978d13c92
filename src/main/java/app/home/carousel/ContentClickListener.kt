/*
 * Routes a tap on a content tile to the holder's section listener, passing the tapped position and
 * the whole list. Type 0 expects a ContentListHolder, and any other type expects a
 * HeroSliderHolder.
 */
package app.home.carousel

import android.view.View
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import app.ui.base.ThemedViewHolder
import java.util.ArrayList

class ContentClickListener(
    val carouselHolder: ThemedViewHolder<*>,
    val items: ArrayList<Contents>,
    val position: Int,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A holder of the other class makes the cast throw. A cleared weak reference makes the tap
        // do nothing.
        when (type) {
            0 -> {
                val listHolder = carouselHolder as ContentListHolder
                listHolder.listenerRef?.get()?.onSectionClicked(position, items)
            }

            else -> {
                val listHolder = carouselHolder as HeroSliderHolder
                listHolder.heroTitleRef?.get()?.onSectionClicked(position, items)
            }
        }
    }
}
