package app.click

import android.view.View
import androidx.media3.ui.PlayerControlView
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
 * | 0    | `LoginActivity`                     | `onWebPortalHomeClick`                |
 * | 1    | `LoginHomeFragment`                 | `onOtpClick`                          |
 * | 2    | `MobileVerificationFragment2`       | `onSkipClicked`                       |
 * | 3    | `MultiStoryHolder`                  | toggle story-list expanded state      |
 * | 4    | `PaginationWidget`                  | next page                             |
 * | 5    | `PlayerControlView` track option    | reset track selection, dismiss window |
 * | else | `AnimatedIcons`                     | restart the animation of the clicked icon |
 */
class PlayerControlClickListener(
    val self: Any,
    val disc: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (disc) {
            0 -> LoginActivity.onWebPortalHomeClick(self as LoginActivity, v)
            1 -> LoginHomeFragment.onOtpClick(self as LoginHomeFragment, v)
            2 -> MobileVerificationFragment2.onSkipClicked(self as MobileVerificationFragment2, v)

            3 -> {
               val h=self as MultiStoryHolder
                if (h.initialized) {
                    h.initialized = false
                    h.binding.subtitle.visibility = View.VISIBLE
                    h.binding.header.expandedView.visibility = View.GONE
                    h.binding.list.visibility = View.GONE
                } else {
                    h.initialized = true
                    h.binding.header.expandedView.visibility = View.VISIBLE
                    h.binding.subtitle.visibility = View.GONE
                    h.binding.list.visibility = View.VISIBLE
                }

            }

            4 -> {
                val h = self as PaginationWidget
                val l = h.listener.get() ?: return
                val page = (h.binding.pageInput.text.toString().toIntOrNull() ?: 1) + 1
                h.binding.totalPages.text.toString().toIntOrNull()
                if (page > 0) {
                    h.updatePagination( h.maxCount, page.toString())
                }
                l.onOffsetChanged(h.getOffset().toString())
            }

            5 -> {
                val h = self as PlayerControlView.i_2
                val view = h.`this$0$`
                val player = view.q0
                player?.let {
                    // Only when the player accepts new track selection parameters
                    if (it.q(29)) {
                        val params = it.v().a().b(3).d().a()
                        it.P(params)
                        view.l.dismiss()
                    }
                }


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
