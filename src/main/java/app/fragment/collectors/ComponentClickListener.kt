/*
 * One click listener with two roles, chosen by kind. Kind 0 treats first as the home fragment and
 * passes it the main menu label from the binding in second. Any other kind treats second as a menu
 * holder and forwards the configs in first to the listener behind the holder's adapter reference.
 */
package app.fragment.collectors

import android.view.View
import app.home.adapters.SubMenuAdapter3
import app.home.carousel.MenuHolder
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import ui.binding.HomeBodyBinding

class ComponentClickListener(private val kind: Int, private val first: Any?,private val second:Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (first as HomeFragment).onHeaderMenuClicked((second as HomeBodyBinding).mainMenuText.text.toString())
            else -> {
                val holder = second as MenuHolder
                val configs = first as ComponentConfigs?
                if (configs != null) {
                    val itemListener: SubMenuAdapter3.SubMenuListener? =
                        (holder.adapterRef?.get() as SubMenuAdapter3.SubMenuListener?)
                    itemListener?.onConfigClicked(configs)
                }
            }
        }
    }

}
