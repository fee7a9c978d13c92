package com.miteria.ssolib

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.click.PlayerClickListener
import com.google.android.material.button.MaterialButton
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Util.visible
import com.miteria.ssolib.ui.activity.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The e-mail code screen that the login activity opens with its arguments ("userId", "data" = the
 * address, "from"): a code sent at registration ("register") or for a sign-in ("sign_in_otp") is
 * entered here; for a pending or changed address ("verify", "edit_email") the screen sends the
 * code itself. [OtpTimer] counts down before a new code may be asked for.
 */
class EmailVerificationFragment : BaseSsoFragment(), EmailVerifyView {
    var presenter: EmailVerifyPresenter? = null
    @JvmField var timerRunning = false
    @JvmField var timerText: TextView? = null
    @JvmField var resendButton: TextView? = null
    private var timer: OtpTimer? = null
    private var codeEdit: EditText? = null
    private var errorText: TextView? = null
    private var emailText: TextView? = null
    internal var listener: NavigationCallbacks? = null

    /** The flow that opened the screen: "register", "verify", "sign_in_otp", … */
    val from: String?
        get() = arguments?.getString("from")

    val userId: String?
        get() = arguments?.getString("userId")

    private var email: String? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_email_verification, container, false)
        emailText = view.findViewById(R.id.textViewemail)
        codeEdit = view.findViewById(R.id.Edemail)
        errorText = view.findViewById(R.id.errorEdit)
        timerText = view.findViewById(R.id.textViewTimer)
        resendButton = view.findViewById<MaterialButton>(R.id.buttonResend)
        val verifyButton = view.findViewById<MaterialButton>(R.id.buttonVerify)
        // This is kept across view recreation: an address set by onVerifyEmailSent or
        // showOtpScreen wins over the "data" argument.
        if (email == null) email = arguments?.getString("data")
        showEmail()
        presenter = EmailVerifyPresenter().apply { this.view = this@EmailVerificationFragment }
        applyUiConfig()
        codeEdit?.setOnClickListener(PlayerClickListener(this, 6))
        verifyButton?.setOnClickListener { onVerifyClick() }
        resendButton?.setOnClickListener { sendCode() }
        view.findViewById<MaterialButton>(R.id.buttonChange)?.setOnClickListener {
            (activity as? LoginActivity)?.addFragment(ChangeEmailFragment(VerificationCallback(this), email ?: ""), true)
        }
        // Only a fresh screen in the "verify" or "edit_email" flow sends a code. On recreation, or
        // in the other flows, the code was already sent, so only the countdown starts.
        if (savedInstanceState == null && (from == "verify" || from == "edit_email")) sendCode() else startTimer()
        return view
    }

    private fun showEmail() {
        emailText?.text = "${getString(R.string.we_have_sent_email1)} $email. ${getString(R.string.otp_email1)}"
    }

    private fun startTimer() {
        // Any running countdown is cancelled first, so two timers never drive the same views.
        timer?.cancel()
        timerRunning = true
        resendButton?.isEnabled = false
        // The resend button is dimmed while it is disabled.
        resendButton?.alpha = 0.5f
        timer = OtpTimer(this).also { it.start() }
    }

    /** Asks for a new code: a sign-in code, or the address's verification code. */
    private fun sendCode() {
        // With no address known, there is nowhere to send a code.
        val address = email ?: return
        if (from == "sign_in_otp") presenter?.loginWithEmail(address, true)
        else userId?.let { presenter?.sendVerifyEmail(it, address, true, false, from) }
    }

    private fun onVerifyClick() {
        val code = codeEdit?.text.toString().trim()
        if (presenter?.validateInput(code) != true) return
        hideKeyboard()
        // A sign-in code is checked by signing in with it, with an empty password and type "otp".
        if (from == "sign_in_otp") {
            presenter?.loginWithCredentials(email, code, "", "otp", false)
            return
        }
        val headers = HashMap<String, String?>()
        val body = HashMap<String, String?>()
        // A true result stops here, before anything is sent.
        if (presenter!!.addClientToken(headers, body)) return
        body["userId"] = userId
        // Only the code is encrypted; userId goes as it is.
        body["otp"] = SsoUtils.instance.encrypt(code)
        showProgress()
        // The address falls back to an empty string when none is known.
        CoroutineScope(Dispatchers.IO).launch { callVerify(presenter!!, headers, body, email ?: "", code) }
    }

    fun clearError(v: View) {
        errorText?.visible(false)
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        // A disabled submit is reported as an error message instead of changing the button.
        if (!enabled) showErrorMessage("Please enter a valid code") else errorText?.visible(false)
    }

    /** The service's refusals (a wrong code) show under the code field. */
    override fun showMessage(message: String?) = showErrorMessage(message)

    override fun showErrorMessage(message: String?) {
        errorText?.text = message
        errorText?.visible(true)
    }

    override fun onVerifyEmailSent(email: String?) {
        this.email = email
        showEmail()
        startTimer()
    }

    override fun onVerificationComplete() = navigateNext()

    override fun showOtpScreen(identifier: String?) {
        email = identifier
        showEmail()
        startTimer()
    }

    /** A changed address got its code: back from the change screen to this one. */
    override fun navigateNext() {
        // isAdded guards against a callback after detaching, when parentFragmentManager would
        // throw IllegalStateException.
        if (isAdded) popChangeScreen(parentFragmentManager, ChangeEmailFragment::class.java.name)
    }

    /** The address is confirmed: the registration goes on to the mobile number, an edit to its next field, else sign in. */
    override fun onVerifySuccess(response: String?, otp: String?) {
        // The countdown is stopped so it cannot touch views after navigation.
        timer?.cancel()
        when {
            // "register" is checked first, so a registration never takes the mandatory-field
            // branch.
            from == "register" -> listener?.openRegisterMobile(userId)
            (activity as? LoginActivity)?.mandatoryFields != null -> listener?.onMandatoryFieldUpdated(SSOFields.EMAIL)
            else -> listener?.openLoginHome()
        }
    }

    override fun onDestroyView() {
        // The timer is cancelled and its views dropped, so nothing writes to a destroyed view.
        timer?.cancel()
        timerText = null
        resendButton = null
        super.onDestroyView()
    }
}

/**
 * Back from the change screen [name] when it is the top step. The edit flow's change screens are not
 * steps of the back stack, and stay under the code screen.
 */
internal fun popChangeScreen(fm: androidx.fragment.app.FragmentManager, name: String) {
    // Only the top entry is checked. With [A, name] one entry is popped; with [name, B] nothing
    // is.
    if (fm.backStackEntryCount > 0 && fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name == name) fm.popBackStack()
}
