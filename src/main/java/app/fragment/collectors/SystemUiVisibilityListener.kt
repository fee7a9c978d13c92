/*
 * On every system UI visibility change, resets the custom view to fill its FrameLayout parent with
 * zero margins and MATCH_PARENT (-1) size. It then reapplies the fragment's fullscreen flags to
 * the window's decor view.
 */
package app.fragment.collectors

import android.view.View
import android.widget.FrameLayout

public class SystemUiVisibilityListener(private val holder: FullscreenFragment.FullscreenChromeClient) : View.OnSystemUiVisibilityChangeListener {
  public override fun onSystemUiVisibilityChange(visibility: Int) {
    val layoutParams = holder.customView?.layoutParams as FrameLayout.LayoutParams
    layoutParams.bottomMargin = 0
    layoutParams.topMargin = 0
    layoutParams.leftMargin = 0
    layoutParams.rightMargin = 0
    layoutParams.height = -1
    layoutParams.width = -1
    holder.customView?.setLayoutParams(layoutParams)
    val fragment = holder.fragment
    val decorView = fragment.activity?.window?.decorView
    decorView?.setSystemUiVisibility(fragment.fullscreenUiFlags)
  }
}
