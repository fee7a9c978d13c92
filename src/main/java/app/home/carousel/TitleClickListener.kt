package app.home.carousel

import android.view.View
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.domain.model.ComponentConfigs

/**
 * Reports a title click with its config to the owner's listener.
 */
class TitleClickListener(
    private val kind: Int,
    private val configs: ComponentConfigs?,
    val owner: ThemedViewHolder<*>
) :
    View.OnClickListener {

    /** The title of a titled menu component. */
    constructor(configs: ComponentConfigs?, owner: TitledMenuHolder) : this(0, configs, owner)

    override fun onClick(v: View?) {
        // A null config or a missing listener makes the click do nothing. [kind] tells which
        // holder the title belongs to: 1 a menu, 2 a list section, 3 a first-hero slide list, 4 a
        // big story with a live page, any other a titled menu.
        configs?.let { config ->
            when (kind) {
                1 -> (owner as MenuHolder).adapterRef.get()?.onConfigClicked(config)
                2 -> config.title?.let { title ->
                    (owner as ListSectionHolder).sectionListener?.get()?.onTitleClicked(title)
                }
                3 -> config.title?.let { title ->
                    (owner as SlideListHolder).itemListenerRef?.get()?.onTitleClicked(title)
                }
                4 -> config.title?.let { title ->
                    (owner as home.holder.MultiStoryHolder).contentListenerRef?.get()?.onTitleClicked(title)
                }
                else -> (owner as TitledMenuHolder).listenerRef?.get()?.onConfigClicked(config)
            }
        }
    }
}
