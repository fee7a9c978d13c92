/*
 * Click listener that selects the tab at its fixed position in the navigation widget.
 */
package navigation

import android.view.View
import com.renvofen.mmtv.presentation.common.view.BottomNavigationWidget

internal class TabClickListener(
  val widget: BottomNavigationWidget,
  val position: Int,
) : View.OnClickListener {
  override fun onClick(it: View) {
    widget.selectItem(position)
  }
}
