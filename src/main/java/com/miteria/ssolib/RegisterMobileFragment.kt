/*
 * onCreateView presets the country picker, makes a VerifyLogMobImpl with this fragment as its view
 * and wires the continue button. That button reads the trimmed number and the picker's code with
 * its plus sign, and has the presenter check them. Only when the check passes does it hide the
 * keyboard and ask the activity to open the code screen. No request leaves this fragment.
 */
package com.miteria.ssolib

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.miteria.ssolib.Util.CountryCodePicker
import com.miteria.ssolib.Util.visible

/**
 * The registration's mobile-number step ("userId" in its arguments): a valid number goes on to its
 * code screen, which sends the code.
 */
class RegisterMobileFragment : BaseSsoFragment(), VerifyLogMobView {
    private var presenter: VerifyLogMobImpl? = null
    private var mobileEdit: EditText? = null
    private var picker: CountryCodePicker? = null
    private var errorText: TextView? = null
    /**
     * Null when the activity does not implement NavigationCallbacks; a passed check then opens
     * nothing.
     */
    internal var listener: NavigationCallbacks? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_register_mobile, container, false)
        mobileEdit = view.findViewById(R.id.EdMobile)
        picker = view.findViewById(R.id.picker)
        errorText = view.findViewById(R.id.errorPhone)
        picker?.setCountryForNameCode(LocalDataSource.getInstance().redirectUri)
        presenter = VerifyLogMobImpl(this)
        applyUiConfig()
        mobileEdit?.setOnClickListener { errorText?.visible(false) }
        view.findViewById<MaterialButton>(R.id.buttonContinue)?.setOnClickListener { onContinueClick() }
        return view
    }

    private fun onContinueClick() {
        val mobile = mobileEdit?.text.toString().trim()
        val countryCode = picker?.selectedCountryCodeWithPlus
        // A missing presenter counts as a failed check.
        if (presenter?.checkCode(countryCode, mobile) != true) return
        hideKeyboard()
        // The number is passed twice, as value and as mobile, with isOtp false.
        listener?.openMobileCodeVerification(arguments?.getString("userId"), mobile, countryCode, mobile, false)
    }

    override fun onValidationResult(valid: Boolean) {
        // A valid result clears the message and hides it.
        errorText?.text = if (valid) "" else "Phone number is too short or contains invalid characters."
        errorText?.visible(!valid)
    }

    override fun onMobileVerified(mobile: String?, code: String?, token: String?) {
    }
}
