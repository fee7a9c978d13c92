package app.home.carousel

import android.view.View
import com.renvofen.mmtv.domain.model.ComponentConfigs

/**
 * Reports a title click with its config to the owner's listener.
 */
class TitleClickListener(
    private val configs: ComponentConfigs?,
    val owner: TitledMenuHolder
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // A null config or a missing listener makes the click do nothing.
        configs?.let { config ->
            owner.listenerRef?.get()?.onConfigClicked(config)
        }
    }
}
