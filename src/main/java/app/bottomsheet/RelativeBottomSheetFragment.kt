/*
 * Hosts a bottom sheet that shows the loading sheet layout and requires its root to be a
 * RelativeLayout. onCreate sets the sheet theme and onStart expands the sheet. onViewCreated
 * installs a TransparentBackgroundOnShowListener, which clears the sheet container's background
 * and sets the sheet's minimum height to the screen height when the dialog shows.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import com.renvofen.mmtv.R
import androidx.fragment.app.DialogFragment

@AndroidEntryPoint
class RelativeBottomSheetFragment : BaseBottomSheetFragment() {

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null result or a root that is not a RelativeLayout makes this method throw.
        val rootView = inflater.inflate(R.layout.layout_loading_sheet, container, false)
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        return rootView as RelativeLayout
    }

    /**
     * Expands the bottom sheet of the [BottomSheetDialog] when the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        // Needs the dialog to be a BottomSheetDialog, or the cast throws.
        val dialog = dialog as BottomSheetDialog
        val behavior = dialog.behavior

        behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment's root view is passed so the listener can resolve the transparent color
        // from its context.
        dialog?.setOnShowListener(TransparentBackgroundOnShowListener(view, this))
    }

}
