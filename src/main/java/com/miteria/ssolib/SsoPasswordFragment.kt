/*
 * Drives the password step of registration. onCreateView wires three click listeners, and Continue
 * validates the password, builds the request headers and parameters with the password encrypted,
 * then runs PasswordUpdateJob on the IO dispatcher. Results come back through the view interfaces:
 * showPasswordMessage shows or hides the error line, and onPasswordUpdated either opens name entry
 * through the activity's NavigationCallbacks or signs the user in. validator and passwordEdit are
 * set only in onCreateView, so the click handlers rely on the view having been created.
 */
package com.miteria.ssolib

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.click.ActionClickListener
import app.click.MarketClickListener
import app.click.SettingsClickListener
import com.google.android.material.button.MaterialButton
import com.miteria.ssolib.Util.visible
import com.miteria.ssolib.ui.activity.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The password step of a new account ("userId" in its arguments): the password is set with
 * password/update, then the name is asked for when the client shows it, else the user is signed in.
 */
open class SsoPasswordFragment : BaseSsoFragment(), ResetPassMessageView, PasswordView {
    private var validator: PasswordValidator? = null
    /**
     * The presenter's view is this fragment, so presenter callbacks reach the overrides below.
     */
    private val presenter = SsoBasePresenter<BaseView>().apply { view = this@SsoPasswordFragment }
    private var passwordEdit: EditText? = null
    private var errorText: TextView? = null
    /**
     * Stays null when the activity does not implement NavigationCallbacks, and then the
     * openNameEntry call in onPasswordUpdated does nothing.
     */
    internal var listener: NavigationCallbacks? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_password, container, false)
        passwordEdit = view.findViewById(R.id.EdPassword)
        errorText = view.findViewById(R.id.errorEdit)
        validator = PasswordValidator(this)
        applyUiConfig()
        passwordEdit?.setOnClickListener(ActionClickListener(this, 4))
        view.findViewById<MaterialButton>(R.id.buttonShow)?.setOnClickListener(SettingsClickListener(this, 3))
        view.findViewById<MaterialButton>(R.id.buttonContinue)?.setOnClickListener(MarketClickListener(this, 3))
        return view
    }

    fun onTogglePasswordVisibility(view: View) {
        val edit = passwordEdit ?: return
        // Masks out the variation bits. For example, TYPE_CLASS_TEXT or
        // TYPE_TEXT_VARIATION_PASSWORD is 0x81; masked with 0xff0 that gives 0x80, the password
        // variation, so hidden is true.
        val hidden = edit.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Rebuilds the type from the text class plus one variation, flipping 0x81 to 0x91 and
        // back. Any other flags previously set are not carried over.
        edit.inputType = InputType.TYPE_CLASS_TEXT or
            if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        (view as? TextView)?.text = if (hidden) "Hide" else "Show"
    }

    fun clearError(view: View) {
        errorText?.visible(false)
    }

    fun onContinueClicked(view: View) {
        val password = passwordEdit?.text.toString()
        // A null validator or a failed check ends the click here, before the keyboard is hidden or
        // anything is sent.
        if (validator?.validatePassword(password) != true) return
        hideKeyboard()
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        // When addSsoHeaders returns true, nothing is sent. This check comes before showProgress,
        // so no progress indicator is left showing.
        if (presenter.addSsoHeaders(headers, params, "clientId", "redirectUri")) return
        params["userId"] = arguments?.getString("userId")
        // The request carries only the encrypted form, while the plain password is handed to the
        // job as its own argument.
        params["password"] = SsoUtils.instance.encrypt(password)
        showProgress()
        // The request runs off the main thread, in a scope created for this one call.
        CoroutineScope(Dispatchers.IO).launch { PasswordUpdateJob(validator!!, headers, params, password).invoke() }
    }

    override fun showPasswordMessage(message: String, valid: Boolean) {
        errorText?.text = message
        // The error line shows only for an invalid result, so a valid message hides it.
        errorText?.visible(!valid)
    }

    override fun showResult(response: String?, extra: String?) {
    }

    override fun showErrorMessage(message: String?) = showPasswordMessage(message.orEmpty(), false)

    override fun onPasswordUpdated(response: String?, newPassword: String) {
        // The flag showName on the activity's current SSO UI picks the branch. A host that is not
        // a BaseActivity, or a null UI, counts as false and signs in directly.
        if ((activity as? BaseActivity)?.currentSsoUi?.showName == true) {
            listener?.openNameEntry(arguments?.getString("userId"), newPassword)
        } else {
            signInWithPassword(presenter, newPassword)
        }
    }
}

/** Signs the new account in with its password, by the e-mail address or else the mobile number it was registered with. */
internal fun signInWithPassword(presenter: SsoBasePresenter<*>, password: String) {
    val store = LocalDataSource.getInstance()
    // When an email is stored it is used. Otherwise the mobile number is used, and the last
    // argument becomes true.
    if (store.email != null) presenter.loginWithCredentials(store.email, password, "", "password", false)
    else presenter.loginWithCredentials(store.mobileNumber, password, "", "password", true)
}
