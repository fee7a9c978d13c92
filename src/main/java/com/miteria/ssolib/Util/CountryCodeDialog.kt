package com.miteria.ssolib.Util

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The country-code picker's dialog: its close button dismisses it.
 */
object CountryCodeDialog {

    fun onCloseClick(dialog: BottomSheetDialog, view: View) {
        // Closes the sheet whichever close control was tapped.
        dialog.dismiss()
    }
}
