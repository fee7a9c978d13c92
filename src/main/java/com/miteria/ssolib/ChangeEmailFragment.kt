/*
 * Shows an email field pre-filled with the given address and checks it against a pattern when the
 * field loses focus, on the keyboard's next, done or previous action, and when the button is
 * pressed. A valid press hides the keyboard and hands the trimmed address to the listener, or else
 * to the host activity. onCreateView must run before any check, since validateEmail dereferences
 * errorView with no null guard. applyUi styles the button from a ModelSsoUI.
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
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import java.util.regex.Pattern

class ChangeEmailFragment : BaseSsoFragment {

    var emailEdit: EditText? = null
    var errorView: TextView? = null
    var changeButton: MaterialButton? = null

    /**
     * The second constructor stores a VerificationCallback here, so that type must also be an
     * OnEmailSubmitListener.
     */
    var listener: OnEmailSubmitListener? = null

    interface OnEmailSubmitListener {
        fun onEmailSubmitted(email: String)
    }

    val mode:String = ""
    /**
     * The no-argument constructor leaves this empty, so the field then starts blank.
     */
    val initialEmail: String

    constructor() {
        initialEmail = ""
    }

    @SuppressLint("ValidFragment")
    constructor(callback: VerificationCallback?, email: String) {
        listener = callback
        initialEmail = email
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
    ): View {
        val view = inflater.inflate(R.layout.sso_change_email, container, false)
        view.findViewById<View>(R.id.TilEmail)
        emailEdit = view.findViewById(R.id.EdEmail)
        errorView = view.findViewById(R.id.errorEdit)
        changeButton = view.findViewById(R.id.cardChange)

        // Set before the listeners are attached, so filling the field triggers no check.
        emailEdit?.setText(initialEmail)

        // Styling is skipped when the fragment has no activity.
        if (activity != null) {
            activity?.applicationContext
            applyUiConfig()
        }

        setupEmailListeners()
        setupChangeButton()

        return view
    }

    override fun applyUi(ui: ModelSsoUI?) {
        // A ui without a color leaves the button as it is.
        val primaryColor = ui?.colorPrimary?.let { Color.parseColor(it) } ?: return
        changeButton?.setBackgroundColor(primaryColor)
        changeButton?.let { applyRippleColor(it) }

        // Parsing throws for a string Color.parseColor cannot read. A ui with a primary color but
        // no colorOnPrimary gets the new background and keeps its old text color.
        val btnText = ui?.colorOnPrimary?.let { Color.parseColor(it) } ?: return
        changeButton?.setTextColor(btnText)

    }

    fun setupEmailListeners() {
        // This clears the message text but leaves errorView visible.
        emailEdit?.setOnClickListener { errorView?.text = "" }
        emailEdit?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // An empty field is never flagged on blur. The trim drops every character up to
                // and including a space, control characters too.
                if (emailEdit?.text.toString().isNotEmpty()) {
                    validateEmail(emailEdit?.text.toString().trim { it <= ' ' })
                }
            } else {
                errorView?.text = ""
            }
        }
        // Validate on the keyboard's next, done and previous actions without consuming the event
        emailEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                if (emailEdit?.text.toString().isNotEmpty()) {
                    validateEmail(emailEdit?.text.toString().trim { it <= ' ' })
                }
            }
            false
        }
    }

    fun setupChangeButton() {
        changeButton!!.setOnClickListener {
            // Unlike the blur and keyboard checks, this one also runs on an empty field, so
            // pressing the button with no input shows the error.
            if (!validateEmail(emailEdit!!.text.toString().trim())) return@setOnClickListener
            hideKeyboard()
            // mode is always empty here, so a valid email always reaches the listener: the one
            // given, else the host activity (the edit flow opens this screen without one).
            if (mode != "change_email") {
                (listener ?: activity as? OnEmailSubmitListener)?.onEmailSubmitted(emailEdit!!.text.toString().trim())
            }
        }
    }

    fun validateEmail(value: String?): Boolean {
        return if (value != null && Pattern.compile("^[a-zA-Z0-9]+([._'+-][a-zA-Z0-9]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}\$").matcher(value).matches()) {
            errorView!!.visibility = View.GONE
            errorView!!.text = ""
            true
        } else {
            errorView!!.text = "Please enter a valid email"
            errorView!!.visibility = View.VISIBLE
            false
        }
    }

    override fun onDestroyView() {
        // errorView is not cleared here, so only these two are dropped with the view.
        emailEdit = null
        changeButton = null
        super.onDestroyView()
    }
}
