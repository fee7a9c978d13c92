/*
 * Bottom sheet that shows a title, a message and two buttons, and passes button taps to a
 * DialogListener. The secondary constructor stores the texts and listener in fields. onViewCreated
 * copies them into the sso_verification_bottom_sheet layout and binds the buttons, and
 * onDestroyView clears them. When the dialog is shown, expandBottomSheet opens the sheet to full
 * height over a transparent container.
 */
package com.miteria.ssolib

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.miteria.ssolib.ui.activity.login.LoginActivity

class SsoDialogFragment() : BottomSheetDialogFragment() {

    /**
     * A null title or message falls back to a string resource in onViewCreated, while an empty
     * string is shown as is.
     */
    private var title: String? = ""
    private var message: String? = ""
    private var listener: DialogListener? = null
    private var negativeText = ""
    private var positiveText = ""

    /**
     * Each click is only forwarded to the listener, and the fragment does not dismiss itself on
     * either button.
     */
    interface DialogListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * Values live in fields, not arguments. A copy rebuilt through the no-arg constructor has
     * empty texts and no listener, so onCreate closes it.
     */
    constructor(
        title: String,
        message: String,
        buttonPositiveText: String,
        buttonNegativeText: String,
        callback: DialogListener
    ) : this() {
        this.title = title
        this.message = message
        this.listener = callback
        this.positiveText = buttonPositiveText
        this.negativeText = buttonNegativeText
    }

    /**
     * Buttons are looked up through view, so binding only works once the view exists;
     * onViewCreated calls this last.
     */
    private fun bindButtons() {
        view?.findViewById<MaterialButton>(R.id.button_submit)?.setOnClickListener {
            handlePositiveClick()
        }
        view?.findViewById<MaterialButton>(R.id.btn_cancel)?.setOnClickListener {
            handleNegativeClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, so it is called here.
        setStyle(STYLE_NORMAL, R.style.sso_BottomSheetStyle)
        // A sheet that the system rebuilt (rotation, process restart) has lost its texts and
        // listener, so it is closed rather than shown empty with buttons that do nothing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        // The sheet's container view exists only once the dialog is shown, so expanding waits for
        // the show callback.
        bottomSheetDialog.setOnShowListener { dialog ->
            expandBottomSheet(dialog)
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(
            R.layout.sso_verification_bottom_sheet,
            container,
            false
        )

    /**
     * If a view is created again on this same instance, the buttons show empty text and clicks do
     * nothing. Title and message also become empty rather than null, so their resource fallbacks
     * are not used.
     */
    override fun onDestroyView() {
        title = ""
        message = ""
        listener = null
        negativeText = ""
        positiveText = ""
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialTextView>(R.id.tv_title)?.text =
            title ?: getString(R.string.mobile_email_unverified)
        view.findViewById<MaterialTextView>(R.id.tv_description)?.text =
            message ?: getString(R.string.complete_email_mobile_verification)
        view.findViewById<MaterialButton>(R.id.button_submit)?.apply {
            try {
                // A host that is not a LoginActivity, or a colour string that parseColor cannot
                // read, throws here. The empty catch then keeps the layout's own button tint.
                val uiTheme = (requireActivity() as LoginActivity).currentSsoUi
                backgroundTintList = ColorStateList.valueOf(Color.parseColor(uiTheme?.colorPrimary))
            } catch (e: Exception) {
            }
            text = positiveText

        }
        view.findViewById<MaterialButton>(R.id.btn_cancel)?.apply {
            text = negativeText
        }
        bindButtons()
    }

    fun handlePositiveClick() {
        listener?.onPositiveClick()
    }

    fun handleNegativeClick() {
        listener?.onNegativeClick()
    }

    companion object {
        /**
         * Expects a BottomSheetDialog, and any other dialog fails the cast.
         */
        fun expandBottomSheet(dialog: DialogInterface?) {
            val d = dialog as BottomSheetDialog

            // design_bottom_sheet is the Material library's container view that holds the inflated
            // layout.
            val bottomSheet =
                d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                // With a transparent container, only the inflated layout's own background is
                // drawn.
                bottomSheet.setBackgroundColor(Color.TRANSPARENT)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // The sheet opens to full height at once rather than stopping at the collapsed
                // peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
