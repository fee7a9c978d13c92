package app.home.carousel

import android.view.View
import com.renvofen.mmtv.data.source.dto.homeDto.ConfigMenu

/**
 * Click on the featured first entry of a menu component: selects that entry through the holder's
 * listener, as the entries of its list do.
 */
class CustomClickListener(
    val kind: Int,
    val owner: MenuHolder,
    val content: ConfigMenu
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Does nothing when adapterRef yields no adapter.
        owner.adapterRef.get()?.onSubMenuSelected(content)
    }
}
