/*
 * Sends the new password of a reset, then returns to the sign-in screen. The view hides the
 * show-password button and checks input with PasswordValidator. A valid password goes, with the
 * user id and the encrypted reset code, to changePassCoroutine on the IO dispatcher. showResult
 * opens the sign-in home through the activity's NavigationCallbacks, and password messages show
 * under the field only while the password is invalid.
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
import com.miteria.ssolib.Util.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The new-password screen of a password reset, opened once the reset code is accepted (arguments
 * "userId", "otp", "email"): the new password is sent with user/changepassword, then the user signs
 * in with it.
 */
class ChangePasswordFragment : BaseSsoFragment(), ResetPassMessageView {
    private var validator: PasswordValidator? = null
    private var passwordEdit: EditText? = null
    private var errorText: TextView? = null
    private var listener: NavigationCallbacks? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Null when the host activity does not implement NavigationCallbacks, and showResult then
        // does nothing.
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_password, container, false)
        passwordEdit = view.findViewById(R.id.EdPassword)
        errorText = view.findViewById(R.id.errorEdit)
        view.findViewById<View>(R.id.buttonShow)?.visible(false)
        validator = PasswordValidator(this)
        applyUiConfig()
        passwordEdit?.setOnClickListener { hideError(it) }
        view.findViewById<MaterialButton>(R.id.buttonContinue)?.setOnClickListener { onSubmitClicked(it) }
        return view
    }

    fun hideError(view: View) {
        errorText?.visible(false)
    }

    fun onSubmitClicked(view: View) {
        val password = passwordEdit?.text.toString()
        // A null validator counts as a rejection, because null never equals true.
        if (validator?.validatePassword(password) != true) return
        hideKeyboard()
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        // A throwaway presenter bound to this screen fills the SSO headers and parameters; a true
        // return stops the submit before any request is built.
        if (SsoBasePresenter<BaseView>().apply { this.view = this@ChangePasswordFragment }
                .addSsoHeaders(headers, params, "clientId", "redirectUri")) return
        params["userId"] = arguments?.getString("userId")
        // A missing argument becomes an empty string before encryption, so encrypt never receives
        // null.
        params["otp"] = SsoUtils.instance.encrypt(arguments?.getString("otp").orEmpty())
        params["password"] = SsoUtils.instance.encrypt(password)
        showProgress()
        // validator!! cannot fail here, since the check above returns early when the validator is
        // null.
        CoroutineScope(Dispatchers.IO).launch { changePassCoroutine(validator!!, headers, params) }
    }

    override fun showPasswordMessage(message: String, valid: Boolean) {
        errorText?.text = message
        errorText?.visible(!valid)
    }

    /**
     * Other messages show as a password error; a null message shows as empty text.
     */
    override fun showMessage(message: String?) = showPasswordMessage(message.orEmpty(), false)

    /** The password is changed: back to the sign-in screen, to sign in with it. */
    override fun showResult(response: String?, extra: String?) {
        listener?.openLoginHome()
    }
}
