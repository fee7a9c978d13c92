package app.bottomsheet

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvofen.mmtv.R

/**
 * Sets the minimum height of the [BottomSheetDialog]'s sheet to the screen height
 * when the dialog is shown.
 *
 * @param fragment The [LinearBottomSheetFragment] that shows the dialog
 */
class FullHeightOnShowListener(private val fragment: LinearBottomSheetFragment) : DialogInterface.OnShowListener {

    override fun onShow(
            di: DialogInterface?
    ) {
        // Throws ClassCastException if the dialog is not a BottomSheetDialog.
        val d = di as BottomSheetDialog
        val bottomSheet = d.findViewById<View>(R.id.sheet_content)
        // If the sheet view is absent, the height is left unchanged.
        if (bottomSheet == null)
            return
        // The sheet is at least as tall as the screen, in pixels.
        bottomSheet.minimumHeight =
                fragment.resources.displayMetrics.heightPixels
    }
}
