/*
 * Glide target that stores a loaded bitmap in the widget's selected or unselected icon map, keyed
 * by tab index, and then tells the widget to refresh its menu items.
 */
package navigation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvofen.mmtv.presentation.common.view.BottomNavigationWidget

internal class IconTarget(
  val primary: Boolean,
  val widget: BottomNavigationWidget,
  val index: Int,
) : CustomTarget<Bitmap>() {

  override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
    if (primary) {
      widget.selectedIcons.put(index, resource)
    } else {
      widget.unselectedIcons.put(index, resource)
    }
    widget.updateMenuItems()
  }

  /**
   * Does nothing, so a stored bitmap stays in the widget's map.
   */
  override fun onLoadCleared(placeholder: Drawable?) {}
}
