/*
 * Collects an e-mail address, checks its format, stores it in LocalDataSource and sends the reset
 * request on the IO dispatcher through CallForgotWithOtpCoroutine, with SignInOtpValidator as the
 * presenter. When onForgotSuccess arrives, the stored address is read back and the e-mail code
 * screen opens for the returned user id. Errors show on the line under the field. Most other
 * InputValidationView callbacks have no effect on this screen.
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
import com.google.android.material.button.MaterialButton
import com.miteria.ssolib.Util.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The forgotten-password screen: a reset code is sent to the entered e-mail address
 * (user/resetpassword), and its code screen opens.
 */
class ForgotPasswordFragment : BaseSsoFragment(), InputValidationView {
    private var validator: SignInOtpValidator? = null
    private var emailEdit: EditText? = null
    private var errorText: TextView? = null
    /**
     * Public, and set from the host activity in onAttach; null when the activity does not
     * implement ForgotPasswordListener.
     */
    var listener: ForgotPasswordListener? = null
    private var navigation: NavigationCallbacks? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? ForgotPasswordListener
        navigation = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_forgot_password, container, false)
        emailEdit = view.findViewById(R.id.EdEmail)
        errorText = view.findViewById(R.id.errorEdit)
        validator = SignInOtpValidator(this)
        applyUiConfig()
        emailEdit?.setOnClickListener { errorText?.visible(false) }
        view.findViewById<MaterialButton>(R.id.buttonSend)?.setOnClickListener { onForgotPasswordClick(it) }
        view.findViewById<TextView>(R.id.textViewBack)?.setOnClickListener(DispatchingClickListener(this, 2))
        view.findViewById<TextView>(R.id.signUpHint)?.apply {
            val hint = getString(R.string.don_t_have_an_account)
            val link = getString(R.string.create_account)
            text = SpannableString("$hint $link").apply {
                // The span covers only the link text: it starts one past the hint, skipping the
                // joining space, and runs to the end. For a hint of 11 characters, the span covers
                // index 12 to the end.
                setSpan(LinkClickSpan2(this@ForgotPasswordFragment), hint.length + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            movementMethod = LinkMovementMethod.getInstance()
        }
        return view
    }

    fun onBackClick(v: View) {
        activity?.onBackPressed()
    }

    fun onForgotPasswordClick(v: View) {
        val email = emailEdit?.text.toString().trim()
        // The address is trimmed before the check, so surrounding spaces do not fail it.
        if (!SsoUtils.instance.isValidEmail(email)) {
            showErrorMessage("Please enter a valid email")
            return
        }
        hideKeyboard()
        val headers = HashMap<String, String?>()
        val query = HashMap<String, String?>()
        // A true return from fillRequestParams ends the request before the address is stored or
        // sent.
        if (validator!!.fillRequestParams(headers, query)) return
        query["email"] = email
        // Kept in LocalDataSource so that onForgotSuccess, called later, can pass on the same
        // address.
        LocalDataSource.getInstance().email = email
        showProgress()
        // validator!! holds because onCreateView set it before the button could be clicked.
        CoroutineScope(Dispatchers.IO).launch { CallForgotWithOtpCoroutine(validator!!, query, headers, false).run() }
    }

    override fun showErrorMessage(message: String?) {
        errorText?.text = message
        errorText?.visible(true)
    }

    override fun showGenericError() = showErrorMessage(getString(R.string.something_went_wrong))

    /**
     * These three callbacks have no effect on this screen.
     */
    override fun showInputValidation(valid: Boolean) {
    }

    override fun success() {
    }

    override fun saveUserId(userId: String?) {
    }

    override fun showLoginError(message: String?) = showErrorMessage(message)

    /** The reset code was sent: its code screen checks it. */
    override fun onForgotSuccess(userId: String?, keepSignedIn: Boolean) {
        val email = LocalDataSource.getInstance().email
        // The stored address fills both address arguments of openEmailCodeVerification.
        navigation?.openEmailCodeVerification(userId, email, email, true)
    }
}
