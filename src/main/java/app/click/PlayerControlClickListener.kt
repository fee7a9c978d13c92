package app.click

import android.view.View
import animation.AnimatedIcons
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.MobileVerificationFragment2
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import home.holder.MultiStoryHolder

/**
 * Shared click listener; [disc] selects which handler runs for [self].
 *
 * | disc | target                              | action                                |
 * |------|-------------------------------------|---------------------------------------|
 * | 0    | `LoginActivity`                     | `onPortalHomeClick`                   |
 * | 1    | `LoginHomeFragment`                 | `onOtpClick`                          |
 * | 2    | `MobileVerificationFragment2`       | `onSkipClicked`                       |
 * | 3    | `MultiStoryHolder`                  | toggle story-list expanded state      |
 * | 4    | `PaginationWidget`                  | next page                             |
 * | 5    | media3's track rows (own listener)  | none                                  |
 * | else | `AnimatedIcons`                     | restart the animation of the clicked icon |
 */
class PlayerControlClickListener(
    val self: Any,
    val disc: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (disc) {
            0 -> (self as LoginActivity).onPortalHomeClick(v)
            1 -> (self as LoginHomeFragment).onOtpClick(v)
            2 -> (self as MobileVerificationFragment2).onSkipClicked(v)

            3 -> {
               val h=self as MultiStoryHolder
                if (h.initialized) {
                    h.initialized = false
                    h.binding.subtitle.visibility = View.VISIBLE
                    h.binding.header.container.visibility = View.GONE
                    h.binding.list.visibility = View.GONE
                } else {
                    h.initialized = true
                    h.binding.header.container.visibility = View.VISIBLE
                    h.binding.subtitle.visibility = View.GONE
                    h.binding.list.visibility = View.VISIBLE
                }

            }

            4 -> {
                val h = self as PaginationWidget
                val l = h.listener.get() ?: return
                val page = (h.binding.currentPage.text.toString().toIntOrNull() ?: 1) + 1
                val lastPage = h.binding.lastPage.text.toString().toIntOrNull()
                if (page > 0 && (lastPage == null || page <= lastPage)) {
                    h.updatePagination( h.maxCount, page.toString())
                }
                l.onPageSelected(h.offset.toString())
            }

            5 -> {
                // The track option rows of media3's settings window: R8 merged the library's own
                // row listener into this class. The served media3 sets that listener on its rows
                // itself and keeps its window private, so nothing in the app reaches this branch.
            }

            else -> {
                val proHolder = self as AnimatedIcons
               proHolder.resetAnimations()
                if (v.id == R.id.imgArrow) {
                    proHolder.arrowAnimator.start()

                } else if (v.id == R.id.imgInfo) {
                    proHolder.infoAnimator.start()
                }
            }
        }
    }
}
