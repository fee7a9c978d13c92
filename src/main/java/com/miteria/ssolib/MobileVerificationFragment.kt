/*
 * Drives the SMS code screen. It shows the number with its calling code, asks
 * MobileVerificationImpl to send or resend codes, and checks the entered code. In the sign-in flow
 * ("sign_in_otp"), the code goes straight to loginWithCredentials. In other flows, it is encrypted
 * and sent with the user id to mobileCallVerifyCoroutine on the IO dispatcher. onOtpSent and
 * onPhoneNumberEdited refresh the shown number, and onVerifySuccess picks the next screen from the
 * flow and the activity's mandatory fields.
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
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Util.visible
import com.miteria.ssolib.ui.activity.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The mobile-number code screen that the login activity opens with its arguments ("userId", "data"
 * = the number, "from"): a code sent at registration or for a sign-in is entered here; for a
 * pending number ("verify") the screen sends the code itself. The calling code is the stored one.
 */
class MobileVerificationFragment : BaseSsoFragment(), MobileVerificationView {
    private var presenter: MobileVerificationImpl? = null
    private var codeEdit: EditText? = null
    private var errorText: TextView? = null
    private var mobileText: TextView? = null
    internal var listener: NavigationCallbacks? = null
    /**
     * Read from the arguments on each access rather than cached.
     */
    private val from: String? get() = arguments?.getString("from")
    private val userId: String? get() = arguments?.getString("userId")
    /**
     * Null until onCreateView fills it. If the fragment instance outlives its view, a recreated
     * view keeps the number set by onOtpSent instead of the argument.
     */
    private var mobile: String? = null
    private var countryCode: String? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_mobile_verification, container, false)
        mobileText = view.findViewById(R.id.textViewMobile)
        codeEdit = view.findViewById(R.id.EdOtp)
        errorText = view.findViewById(R.id.errorEdit)
        if (mobile == null) {
            mobile = arguments?.getString("data")
            // The stored calling code wins, and the default is used only when none is stored. Both
            // are read only on the first fill, together with the number.
            countryCode = LocalDataSource.getInstance().countryCode ?: LocalDataSource.getInstance().defaultCountryCode
        }
        showMobile()
        presenter = MobileVerificationImpl().apply { this.view = this@MobileVerificationFragment }
        applyUiConfig()
        codeEdit?.onFocusChangeListener = OnFocusListener(this, 0)
        view.findViewById<MaterialButton>(R.id.buttonVerify)?.setOnClickListener { onVerifyClick() }
        view.findViewById<MaterialButton>(R.id.buttonResend)?.setOnClickListener { sendCode(true) }
        // Sent only on first creation: restored state skips it, so a recreated screen does not ask
        // for a second code.
        if (savedInstanceState == null && from == "verify") sendCode(false)
        return view
    }

    private fun showMobile() {
        // The calling code and number are joined with no separator: "+91" and "9876543210" give
        // "+919876543210". A null calling code shows as nothing.
        mobileText?.text = "An OTP has been sent as an SMS to ${countryCode.orEmpty()}$mobile"
    }

    private fun sendCode(isResend: Boolean) {
        // Without a number, no request is made.
        val number = mobile ?: return
        // The sign-in flow asks for a sign-in code. Other flows need a user id and ask for a
        // verification code, with the fourth argument true on a first send and the fifth true on a
        // resend.
        if (from == "sign_in_otp") presenter?.sendSignInOtpVerifyPhone(number, countryCode.orEmpty(), false, isResend)
        else userId?.let { presenter?.sendVerifyMobile(it, number, countryCode.orEmpty(), !isResend, isResend, from.orEmpty()) }
    }

    private fun onVerifyClick() {
        val code = codeEdit?.text.toString().trim()
        // A null presenter counts as a failed check.
        if (presenter?.validateOtpLength(code) != true) return
        hideKeyboard()
        if (from == "sign_in_otp") {
            // Sign-in codes go out as credentials, with the number and calling code, instead of
            // through the verify call.
            presenter?.loginWithCredentials(mobile, code, countryCode, "otp", true)
            return
        }
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        // A true return stops the verification before any request is sent.
        if (presenter!!.addSsoHeaders("clientId", headers, params)) return
        params["userId"] = userId
        params["otp"] = SsoUtils.instance.encrypt(code)
        showProgress()
        // presenter!! holds here, since the length check above returns early when the presenter is
        // null.
        CoroutineScope(Dispatchers.IO).launch { mobileCallVerifyCoroutine(presenter!!, params, headers, mobile.orEmpty(), code) }
    }

    /** Focus on the code field clears its error; leaving it checks the code's length. */
    fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) clearError(v)
        else if (codeEdit?.text.toString().isNotEmpty()) presenter?.validateOtpLength(codeEdit?.text.toString().trim())
    }

    fun clearError(v: View?) {
        errorText?.visible(false)
    }

    override fun setOtpValid(valid: Boolean) {
        // Receives the presenter's length check: an invalid code shows the error, and a valid one
        // hides it.
        if (!valid) showErrorMessage("Please enter a valid code") else errorText?.visible(false)
    }

    override fun showErrorMessage(message: String?) {
        errorText?.text = message
        errorText?.visible(true)
    }

    override fun onOtpSent(phoneNumber: String?, countryCode: String?, isResend: Boolean) {
        // The number and calling code that were sent replace the shown ones, so a later resend
        // uses them.
        mobile = phoneNumber
        this.countryCode = countryCode
        showMobile()
    }

    override fun onPhoneNumberEdited() = showMobile()

    /** The number is confirmed: a registration goes on to its password, an edit to its next field, else sign in. */
    override fun onVerifySuccess(response: String?, otp: String?) {
        // Order matters: a registration goes to the password screen even when the activity has
        // mandatory fields.
        when {
            // The new SetPasswordFragment carries only the user id in its arguments.
            from == "register" -> listener?.openSetPassword(SetPasswordFragment().apply {
                arguments = Bundle().apply { putString("userId", userId) }
            })
            (activity as? LoginActivity)?.mandatoryFields != null -> listener?.onMandatoryFieldUpdated(SSOFields.PHONE)
            else -> listener?.openLoginHome()
        }
    }
}
