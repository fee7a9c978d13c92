/*
 * onCreateView wires the views, makes a MobileVerificationImpl with this fragment as its view,
 * shows the number and, on a fresh start, asks for the first code. The verifier answers through
 * the MobileVerificationView methods below: onOtpSent and onPhoneNumberEdited replace the stored
 * number, while showErrorMessage and setOtpValid report or clear problems. timerRunning goes up
 * when a code is requested and down on either kind of answer. A confirmed code and the skip button
 * both end in openNext, which branches on source.
 */
package com.miteria.ssolib

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.click.DispatchingClickListener
import app.click.PlayerControlClickListener
import com.google.android.material.button.MaterialButton
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Util.visible
import com.miteria.ssolib.ui.activity.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The code screen of a mobile number being added (registration) or changed (edit): it sends the
 * code for the number in its arguments ("userId", "countryCode", "mobile_number") and checks it.
 * The number can be changed ([ClickableLinkSpan2]) or, at registration, skipped.
 */
class MobileVerificationFragment2 : BaseSsoFragment(), MobileVerificationView {
    private var verifier: MobileVerificationImpl? = null
    /**
     * True from sendCode until onOtpSent or showErrorMessage; while it is true, clickEnabled is
     * false.
     */
    var timerRunning = false
    /**
     * Null when the host activity does not implement NavigationCallbacks, which makes every
     * navigation call here a no-op.
     */
    internal var listener: NavigationCallbacks? = null
    private var codeEdit: EditText? = null
    private var errorText: TextView? = null
    private var mobileText: TextView? = null
    private var mobile: String? = null
    private var countryCode: String? = null

    val userId: String? get() = arguments?.getString("userId")

    /** "edit_phone" when the number is changed from the edit flow, else "register". */
    val source: String
        get() = if ((activity as? LoginActivity)?.mandatoryFields != null) "edit_phone" else "register"

    fun getPresenter(): MobileVerificationImpl? = verifier

    /** The change link works once the code request is answered. */
    fun clickEnabled(): Boolean = !timerRunning

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_mobile_verification2, container, false)
        mobileText = view.findViewById(R.id.textViewMobile)
        codeEdit = view.findViewById(R.id.EdOtp)
        errorText = view.findViewById(R.id.errorEdit)
        // Guarded so that a number set by onOtpSent is not reset to the arguments when the view is
        // created again.
        if (mobile == null) {
            mobile = arguments?.getString("mobile_number")
            countryCode = arguments?.getString("countryCode")
        }
        verifier = MobileVerificationImpl().apply { this.view = this@MobileVerificationFragment2 }
        applyUiConfig()
        codeEdit?.setOnClickListener { errorText?.visible(false) }
        view.findViewById<MaterialButton>(R.id.buttonVerify)?.setOnClickListener { onVerifyClick() }
        view.findViewById<MaterialButton>(R.id.buttonResend)?.setOnClickListener(DispatchingClickListener(this, 4))
        view.findViewById<MaterialButton>(R.id.buttonSkip)?.setOnClickListener(PlayerControlClickListener(this, 2))
        view.findViewById<TextView>(R.id.textViewChange)?.apply {
            // The span runs from 0 to the text's length, so a tap anywhere on it reaches
            // ClickableLinkSpan2; LinkMovementMethod passes those taps on.
            text = SpannableString(text).apply { setSpan(ClickableLinkSpan2(this@MobileVerificationFragment2), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            movementMethod = LinkMovementMethod.getInstance()
        }
        showMobile()
        // A fragment restored from saved state does not request another code.
        if (savedInstanceState == null) sendCode(false)
        return view
    }

    private fun showMobile() {
        // Calling code and number are joined with no space, and a null calling code adds nothing.
        mobileText?.text = "An OTP has been sent as an SMS to ${countryCode.orEmpty()}$mobile"
        // The change screen starts from the number and calling code kept here.
        LocalDataSource.getInstance().certificateFingerprint = mobile
        LocalDataSource.getInstance().clientId = countryCode
    }

    private fun sendCode(isResend: Boolean) {
        // Without a user id nothing is sent, and timerRunning stays as it was.
        val id = userId ?: return
        timerRunning = true
        // The two flags are opposites: the first request passes true, false and a resend passes
        // false, true. A null number or calling code goes as an empty string.
        verifier?.sendVerifyMobile(id, mobile.orEmpty(), countryCode.orEmpty(), !isResend, isResend, source)
    }

    fun resendOtp(v: View) {
        sendCode(true)
    }

    /** At registration the number can wait: on to the password. */
    fun onSkipClicked(v: View) {
        openNext()
    }

    /**
     * In the edit flow the activity is told that the PHONE field is done; otherwise the
     * set-password screen opens with only userId in its arguments.
     */
    private fun openNext() {
        if (source == "edit_phone") listener?.onMandatoryFieldUpdated(SSOFields.PHONE)
        else listener?.openSetPassword(SetPasswordFragment().apply {
            arguments = Bundle().apply { putString("userId", userId) }
        })
    }

    private fun onVerifyClick() {
        val code = codeEdit?.text.toString().trim()
        // Stops when the verifier is missing or rejects the length.
        if (verifier?.validateOtpLength(code) != true) return
        hideKeyboard()
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        // A true result from addSsoHeaders stops before any request.
        if (verifier!!.addSsoHeaders("clientId", headers, params)) return
        params["userId"] = userId
        // The code goes out encrypted under "otp"; the plain code is also handed to the call
        // below.
        params["otp"] = SsoUtils.instance.encrypt(code)
        showProgress()
        CoroutineScope(Dispatchers.IO).launch { mobileCallVerifyCoroutine(verifier!!, params, headers, mobile.orEmpty(), code) }
    }

    override fun setOtpValid(valid: Boolean) {
        if (!valid) showErrorMessage("Please enter a valid code") else errorText?.visible(false)
    }

    override fun showErrorMessage(message: String?) {
        // Lowering the flag here lets the change link work again after a failure.
        timerRunning = false
        errorText?.text = message
        errorText?.visible(true)
    }

    /** A code went to the number (a changed one too): back from its change screen to this one. */
    override fun onOtpSent(phoneNumber: String?, countryCode: String?, isResend: Boolean) {
        timerRunning = false
        mobile = phoneNumber
        this.countryCode = countryCode
        showMobile()
        // parentFragmentManager throws when the fragment is not attached, hence the isAdded check.
        if (isAdded) popChangeScreen(parentFragmentManager, ChangeMobileFragment::class.java.name)
    }

    /**
     * Handled as a resend, with the number and calling code read from LocalDataSource.
     */
    override fun onPhoneNumberEdited() = onOtpSent(LocalDataSource.getInstance().mobileNumber, LocalDataSource.getInstance().countryCode, true)

    override fun onVerifySuccess(response: String?, otp: String?) = openNext()
}
