/*
 * Turns a view click into one of three listener callbacks by casting owner and payload to the
 * types each kind expects. A mismatched object throws ClassCastException. A null or cleared weak
 * listener reference makes the click do nothing.
 */
package home.holder

import android.view.View
import app.home.carousel.SlideListHolder
import app.home.carousel.TitledListHolder
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs

/** Click listener shared by several holders; [kind] selects which action runs. */
class ClickHandler(val kind: Int, val owner: Any?, val payload: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0: owner is a MultiStoryHolder and payload a non-null list, passed on whole as
            // section 0.
            0 -> {
                val holder = owner as MultiStoryHolder
                @Suppress("UNCHECKED_CAST")
                val contents = payload as ArrayList<Contents>
                holder.clickListenerRef?.get()?.onSectionClicked(0, contents)
            }
            // Kind 1 accepts a null payload, which skips the callback.
            1 -> {
                val slideHolder = owner as SlideListHolder
                @Suppress("UNCHECKED_CAST")
                val contents = payload as ArrayList<Contents>?
                contents?.let { slideHolder.listenerRef?.get()?.onSectionClicked(0, it) }
            }
            else -> {
                // Any other kind swaps the roles: payload is the holder and owner is the configs.
                val transformedlistHolder = payload as TitledListHolder
                val configs = owner as ComponentConfigs?
                val title = configs?.title ?: return
                transformedlistHolder.listenerRef?.get()?.onTitleClicked(title)
            }
        }
    }
}
