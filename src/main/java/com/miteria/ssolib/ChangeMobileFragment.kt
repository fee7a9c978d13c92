/*
 * Shows a country picker and a mobile field prefilled from the constructor values, checks the
 * number against the selected country code, and hands a valid number with its "+"-prefixed code to
 * a change listener. Validation runs when the field loses focus, on the Done, Next or Previous
 * keyboard actions, and on the change button. The error text is cleared when the field gains focus
 * or is clicked. Views are looked up in onCreateView, so the listeners and validatePhone depend on
 * it having run first.
 */
package com.miteria.ssolib

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.CountryCodePicker
import com.miteria.ssolib.Util.visible

class ChangeMobileFragment : BaseSsoFragment {

    interface ChangeListener {
        fun onChangeRequested(mobile: String, countryCode: String?)
    }

    private var listener: ChangeListener? = null
    private var countryPicker: CountryCodePicker? = null
    private var mobileInput: EditText? = null
    private var changeButton: MaterialButton? = null
    private var errorText: MaterialTextView? = null

    private var mobile: String? = null
    private var countryCode: String? = null

    /**
     * The no-argument constructor leaves listener, mobile and countryCode null, so the field
     * starts empty and onChangeClicked falls back to the host activity as the listener.
     */
    constructor()

    @SuppressLint("ValidFragment")
    constructor(k: ChangeListener?, mob: String, countryCode: String) {
        listener = k
        this.mobile = mob
        this.countryCode = countryCode
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sso_changemobile, container, false)
        errorText = view.findViewById(R.id.errorPhone)

        val pickerLay = view.findViewById<LinearLayout>(R.id.pickerLayout)
        countryPicker = view.findViewById(R.id.picker)

        val tilmobile = view.findViewById<MaterialTextView>(R.id.Tilmobile)
        mobileInput = view.findViewById(R.id.EdMobile)
        changeButton = view.findViewById(R.id.cardChange)
        // countryCode comes from the constructor and is null when the no-argument constructor was
        // used.
        countryPicker?.setCountryForPhoneCode(countryCode)
        mobileInput?.setText(mobile)

        if (activity != null) {
            activity?.applicationContext
            // UI colors are applied only while the fragment is attached to an activity.
            applyUiConfig()
        }
        setupInputListeners()
        setupButtonListener()
        return view
    }

    override fun applyUi(uiConfig: ModelSsoUI?) {
        // A uiConfig without a color leaves the button as it is.
        val primary = uiConfig?.colorPrimary?.let { Color.parseColor(it) } ?: return
        changeButton?.setBackgroundColor(primary)
        changeButton?.let { applyRippleColor(it) }
        // When colorOnPrimary is absent, the button keeps its new background and ripple but its
        // text color stays unchanged.
        val onPrimary = uiConfig?.colorOnPrimary?.let { Color.parseColor(it) } ?: return
        changeButton?.setTextColor(onPrimary)
    }

    /**
     * Returns whether the number is valid for the picker's current code and shows or clears the
     * error text to match; countryPicker!! requires onCreateView to have run.
     */
    private fun validatePhone(mobile: String): Boolean {

        val isValid = SsoUtils.instance.isValidPhone(
            countryPicker!!.selectedCountryCodeWithPlus,
            mobile
        )
        return if (isValid) {
            errorText?.visible(false)
            errorText?.setText("")
            true
        } else {
            errorText?.visible(true)
            errorText?.setText("Phone number is too short or contains invalid characters.")
            false
        }


    }

    private fun setupInputListeners() {
        mobileInput?.setOnClickListener { clearErrorOnClick(it) }

        mobileInput?.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (mobileInput?.text.toString().isNotEmpty()) {
                    val str2 = mobileInput?.text.toString()
                    // The trim drops spaces and every character at or below ' ', so " 98765 \n" is
                    // checked as "98765". An empty field is not validated, so leaving it blank
                    // shows no error.
                    validatePhone(str2.trim { it <= ' ' })
                }
            } else {
                errorText?.visible(false)
                errorText?.setText("")
            }
        })


        mobileInput?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_PREVIOUS
            ) {
                if (mobileInput?.text.toString().isNotEmpty()) {
                    val str2 = mobileInput?.text.toString()
                    validatePhone(str2.trim { it <= ' ' })
                }
                 // Returning false leaves the event unconsumed, so the keyboard's default action
                 // for Done, Next or Previous still happens.
                 false
            } else {
             false
            }
        })

    }




    private fun setupButtonListener() {

        changeButton?.setOnClickListener { onChangeClicked(it) }
    }

    fun clearErrorOnClick(view: View) {
        errorText?.visible(false)
        errorText?.setText("")
    }

    fun onChangeClicked(view: View) {
        val mobileString = mobileInput?.text.toString().trim()
        val isValid = validatePhone(mobileString)
        if (isValid) {
            // The number is read again and trimmed the same way as mobileString, so the listener
            // gets exactly the value that passed validation.
            hideKeyboard()
            // The edit flow opens this screen without a listener: the host activity takes it.
            (listener ?: activity as? ChangeListener)?.onChangeRequested(
                mobileInput?.text.toString().trim(),
                countryPicker?.selectedCountryCodeWithPlus
            )
        }
    }
}
