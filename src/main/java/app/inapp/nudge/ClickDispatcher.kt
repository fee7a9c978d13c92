/*
 * Routes one click callback to one of three actions, chosen by an integer. It casts the stored
 * object and container to the types that action expects.
 */
package app.inapp.nudge

import android.view.View
import android.widget.FrameLayout
import app.home.carousel.ListSectionHolder
import app.home.carousel.SlideListHolder
import com.renvofen.mmtv.domain.model.ComponentConfigs

/**
 * Click listener shared by several views; [type] selects the action to run.
 */
class ClickDispatcher(private val type: Int, private val obj: Any?, private val container: Any?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Type 0 needs an ImageNudgeBuilder and a FrameLayout; any other types throw
            // ClassCastException.
            0 -> (obj as ImageNudgeBuilder)
                .updateMediaController(container as FrameLayout, true)
            1 -> {
                val holder = container as ListSectionHolder
                val component = obj as ComponentConfigs?
                component?.title?.let {
                    holder.sectionListener?.get()?.onTitleClicked(it)
                }
            }
            else -> {
                val holder = container as SlideListHolder
                val component = obj as ComponentConfigs?
                component?.title?.let {
                    holder.itemListenerRef?.get()?.onTitleClicked(it)
                }
            }
        }
    }
}
