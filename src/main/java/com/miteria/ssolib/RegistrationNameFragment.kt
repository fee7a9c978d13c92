/*
 * Continue trims the name and has NamePresenter validate it. It then fills the headers and
 * parameters, shows progress and sends them on an IO coroutine with registrationRequest. Answers
 * arrive through the RegistrationView methods. showServerError reuses showNameValidation, so
 * server errors and validation errors share one text view.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The name step (arguments "userId", "from", and "password" at registration or "name" when the
 * name is changed): the name is saved with name/update, then a new account signs in with its
 * password and an edit goes on to its next field.
 */
class RegistrationNameFragment : BaseSsoFragment(), RegistrationView {
    private var presenter: NamePresenter? = null
    private var nameEdit: EditText? = null
    private var errorText: TextView? = null
    /**
     * Null when the activity does not implement NavigationCallbacks.
     */
    private var listener: NavigationCallbacks? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        listener = activity as? NavigationCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_registration_name, container, false)
        nameEdit = view.findViewById(R.id.EdName)
        errorText = view.findViewById(R.id.errorEdit)
        // Set only on a fresh start, so text restored after recreation is not overwritten.
        if (savedInstanceState == null) nameEdit?.setText(arguments?.getString("name"))
        presenter = NamePresenter().apply { this.view = this@RegistrationNameFragment }
        applyUiConfig()
        nameEdit?.setOnClickListener { errorText?.visible(false) }
        view.findViewById<MaterialButton>(R.id.buttonContinue)?.setOnClickListener { onContinueClicked(it) }
        return view
    }

    fun onContinueClicked(view: View) {
        val name = nameEdit?.text.toString().trim()
        // A missing presenter or a rejected name stops here.
        if (presenter?.validateName(name) != true) return
        hideKeyboard()
        val headers = HashMap<String, String?>()
        val params = HashMap<String, String?>()
        // The request is not sent when addSsoHeaders returns true.
        if (presenter!!.addSsoHeaders(headers, params, "clientId", "redirectUri")) return
        params["userId"] = arguments?.getString("userId")
        params["name"] = name
        showProgress()
        CoroutineScope(Dispatchers.IO).launch { registrationRequest(presenter!!, params, headers) }
    }

    override fun showNameValidation(message: String, valid: Boolean) {
        errorText?.text = message
        errorText?.visible(!valid)
    }

    /**
     * A null message shows as empty text.
     */
    override fun showServerError(message: String?) = showNameValidation(message.orEmpty(), false)

    override fun onRegistered(response: String?) {
        // Only a "from" value of change_name reports the NAME field. Any other value, a missing
        // one included, signs in with the password argument, or with an empty one when it is
        // absent.
        if (arguments?.getString("from") == "change_name") listener?.onMandatoryFieldUpdated(SSOFields.NAME)
        else signInWithPassword(presenter!!, arguments?.getString("password").orEmpty())
    }
}
