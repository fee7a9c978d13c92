/*
 * Hosts a bottom sheet built from the network error sheet layout, whose required cancel view is
 * checked and wired to a MergedClickListener. The steps run in lifecycle order: onCreate picks the
 * theme, onCreateView inflates and wraps the root in an SsoLoginCallback, onViewCreated installs
 * FullHeightOnShowListener, and onStart expands the sheet. The listener is set before
 * DialogFragment's onStart shows the dialog, so the sheet stretches to at least the screen height
 * on show.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.NetworkAwareFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.search.MergedClickListener
import dagger.hilt.android.AndroidEntryPoint
import app.sso.SsoLoginCallback
import androidx.viewbinding.ViewBindings
import com.renvofen.mmtv.R
import androidx.fragment.app.DialogFragment

/**
 * Bottom sheet with a linear layout that opens expanded at full screen height.
 */
@AndroidEntryPoint
class LinearBottomSheetFragment : BaseSheetDialogFragment() {

    var viewModel: NetworkAwareFragment? = null
    private lateinit var binding: SsoLoginCallback

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, or the sheet theme is not
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView = inflater.inflate(R.layout.layout_network_error_sheet, container, false)

        // Fails fast with the cancel view's resource name if the layout lacks it.
        val cancel = ViewBindings.findChildViewById<AppCompatImageView>(fragmentView, R.id.cancel)
        if (cancel == null) {
            val missingId = fragmentView.resources.getResourceName(R.id.cancel)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }


        binding = SsoLoginCallback()
        // Throws ClassCastException if the layout root is not a LinearLayout.
        binding.context = fragmentView as LinearLayout
        val rootView = binding.context as LinearLayout
        cancel.setOnClickListener(MergedClickListener(this, 4))
        return rootView
    }

    /**
     * Expands the bottom sheet of the [BottomSheetDialog] when the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        // Throws if the dialog is null or is not a BottomSheetDialog.
        val dialog = dialog as BottomSheetDialog
        val behavior = dialog.behavior

        behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no dialog the call is skipped and no full-height listener is set.
        dialog?.setOnShowListener(FullHeightOnShowListener(this))
    }

}
