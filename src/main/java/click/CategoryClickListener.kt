package click

import android.view.View
import com.renvofen.mmtv.domain.model.ComponentConfigs
import home.holder.FeaturedStoryHolder

/**
 * Click on a big story's category label: opens the component's title through the holder's
 * listener. A component without a title does nothing.
 */
class CategoryClickListener(
    val kind: Int,
    val configs: ComponentConfigs?,
    val owner: FeaturedStoryHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val title = configs?.title ?: return
        // The listener is held weakly, so a cleared or unset one makes the click do nothing.
        owner.listenerRef?.get()?.onTitleClicked(title)
    }
}
