package app.bottomsheet

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.core.content.ContextCompat
import com.renvofen.mmtv.R

/**
 * The `TransparentBackgroundOnShowListener` sets the background of the [BottomSheetDialog]'s
 * sheet container to the transparent color and the sheet's minimum height to the screen height.
 *
 * @param view The view passed to [RelativeBottomSheetFragment.onViewCreated]
 * @param fragment The [RelativeBottomSheetFragment] that shows the dialog
 *
 */
class TransparentBackgroundOnShowListener(
    private val view: View,
    private val fragment: RelativeBottomSheetFragment,
) : DialogInterface.OnShowListener {

    override fun onShow(
        di: DialogInterface?,
    ) {
        val d = di as BottomSheetDialog
        // The sheet's parent is made transparent so only the sheet's own background shows. The
        // sheet view must exist, or the parent cast throws.
        val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
        (bottomSheet?.parent as View).setBackgroundColor(
            ContextCompat.getColor(view.context, android.R.color.transparent)
        )
        // Same full-screen minimum height as the linear sheet.
        bottomSheet!!.minimumHeight = fragment.resources.displayMetrics.heightPixels
    }
}
