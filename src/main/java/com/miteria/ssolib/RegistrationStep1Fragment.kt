/*
 * Runs the first registration screen, where the user enters either an email or a phone number,
 * with Google and Facebook buttons beside them. onCreateView binds the views, applies the UI
 * config, picks email or phone mode from LocalDataSource's clientHash, builds the clickable terms
 * text and wires listeners through setClickListeners. submit checks the input of the current mode,
 * shows any error through setEmailError or setPhoneError, and hands valid input to a
 * RegistrationPresenter whose view is this fragment. Results come back through the
 * RegistrationStep1View overrides, which write into LocalDataSource and pass navigation to the
 * NavigationCallbacks host. emailMode is the shared switch that showEmailMode and showPhoneMode
 * flip and that submit reads.
 */
package com.miteria.ssolib

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.CountryCodePicker
import com.miteria.ssolib.Util.visible

import java.util.regex.Pattern

class RegistrationStep1Fragment : BaseSsoFragment(), RegistrationStep1View {
    private var signInHintText: MaterialTextView? = null
    private var mobileBlock: ConstraintLayout? = null
    private var emailBlock: ConstraintLayout? = null
    private var emailField: EditText? = null
    private var mobileField: EditText? = null
    private var countryPicker: CountryCodePicker? = null
    private var emailButton: MaterialButton? = null
    private var phoneButton: MaterialButton? = null
    private var continueButton: MaterialButton? = null
    private var phoneErrorText: MaterialTextView? = null
    private var emailErrorText: MaterialTextView? = null
    private var termsText: MaterialTextView? = null
    private var presenter: RegistrationPresenter? = null
    private var googleButton:MaterialButton? = null
    private var facebookButton:MaterialButton? = null
    private var progressBar: ProgressBar? = null
    private var email: String? = null
    private var phone: String? = null
    private var countryCode: String? = null
    /**
     * Seeded from LocalDataSource's redirectUri when the fragment is constructed, where the !!
     * throws if getInstance returns null. onPause replaces it with the picker's selection so the
     * next onCreateView restores the same country.
     */
    private var countryNameCode: String? = LocalDataSource.getInstance()!!.redirectUri
    /**
     * Set in onAttach only when the host implements NavigationCallbacks, and cleared in onDestroy.
     * Every navigation call goes through ?., so a null listener silently drops results.
     */
    internal var listener: NavigationCallbacks? = null
    private var rootView: View? = null
    /**
     * True while the email block is active. onCreateView sets it from the stored flag, and submit
     * uses it to choose which field to validate and how to register.
     */
    private var emailMode: Boolean = true
    /**
     * Stored by applyUi and read when the terms links are coloured, with blue as the fallback
     * while it is null.
     */
    private var linkColor:Int?=null

    /**
     * A missing colorPrimary or colorOnPrimary leaves the button's own color.
     */
    override fun applyUi(ui: ModelSsoUI?) {
        // Assigned even when null, so a config without linkColor sends the terms links back to the
        // blue default.
        linkColor=ui?.linkColor
        // Color.parseColor throws IllegalArgumentException on a malformed string. A valid
        // colorPrimary tints the continue button, the spinner and the button's ripple.
        ui?.colorPrimary?.let { Color.parseColor(it) }?.let {
            continueButton?.setBackgroundColor(it)
            progressBar?.indeterminateTintList=ColorStateList.valueOf(it)
            continueButton?.let { applyRippleColor(it) }
            // colorOnPrimary is read only inside this branch, so it has no effect unless
            // colorPrimary is also set.
            ui?.colorOnPrimary?.let { c -> Color.parseColor(c) }?.let { contextColor->
                continueButton?.setTextColor(contextColor)
            }
        }
        // The sign-in hint is rebuilt only when linkColor is set; otherwise the layout's own text
        // stays.
        ui?.linkColor?.let {
            if (it!=null) {
                val textToDisplay =
                    resources.getString(R.string.are_you_an_existing_user)
                val linkText = resources.getString(R.string.sign_in_s)

                // The result is the hint text, three spaces, then the sign-in text in bold, drawn
                // in linkColor and made clickable through SignInLinkSpan.
                val spannableStringBuilder = SpannableStringBuilder(textToDisplay)
                val linkSpannable = SpannableString(linkText)

                linkSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, linkSpannable.length, 0)
                linkSpannable.setSpan(
                    SignInLinkSpan(this),
                    0,
                    linkSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                linkSpannable.setSpan(
                    ForegroundColorSpan(it),
                    0,
                    linkSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append("   ")
                spannableStringBuilder.append(linkSpannable)

                signInHintText?.setText(
                    spannableStringBuilder,
                    TextView.BufferType.SPANNABLE
                )
                // Without LinkMovementMethod the TextView never passes taps to its ClickableSpans;
                // the terms text below needs it for the same reason.
                signInHintText?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * A host activity that does not implement NavigationCallbacks leaves listener null, so verify results
     * reach no callback and nothing crashes.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            this.listener = activity as NavigationCallbacks
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val layout = R.layout.sso_registration_step1
        // With attachToRoot false the view is only returned here, and the fragment framework adds
        // it to container.
        rootView = inflater.inflate(layout, container, false)

        rootView?.let {
            val parent = it.findViewById<ConstraintLayout>(R.id.step1Container)
            signInHintText=it.findViewById(R.id.signInHint)
            mobileBlock = it.findViewById(R.id.mobileBlock)
            emailBlock = it.findViewById(R.id.emailBlock)
            emailField = it.findViewById(R.id.EdEmail)
            val tilMobile = it.findViewById<MaterialTextView>(R.id.Tilmobile)
            mobileField = it.findViewById(R.id.EdMobile)
            val pickerLayout = it.findViewById<LinearLayout>(R.id.pickerLayout)
            countryPicker = it.findViewById(R.id.picker)
            // Restores the country saved in onPause, or the initial LocalDataSource value on first
            // creation.
            countryPicker?.setCountryForNameCode(countryNameCode)
            progressBar=it.findViewById(R.id.progress)
            emailButton = it.findViewById(R.id.buttonEmail)
            phoneButton = it.findViewById(R.id.buttonPhone)
            googleButton=it.findViewById(R.id.buttonGoogle)
            facebookButton=it.findViewById(R.id.buttonFacebook)
            phoneErrorText = it.findViewById(R.id.errorPhone)
            emailErrorText = it.findViewById(R.id.errorEdit)
            continueButton = it.findViewById(R.id.buttonContinue)
            termsText = it.findViewById(R.id.textViewterms)
            // crossFade(out, in) hides the Google button at once and shows the Facebook button.
            if (googleButton!=null&&facebookButton!=null) {
                crossFade(googleButton as View, facebookButton as View)
            }
        }

        // Runs only while attached and before the terms spans are built, so anything it stores
        // into linkColor is in place when those spans read it.
        activity?.let {
            it.applicationContext
            applyUiConfig()
        }

        val preference =
            activity?.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)
        // clientHash is read with !!, so a null value throws here. onVerifyResult writes it as
        // !success, so after a failed verify the next creation opens in email mode.
        val storedEmail =
            LocalDataSource.getInstance()!!.clientHash!!
        if (rootView != null) {
            // true shows the email block together with the button that switches to phone; false
            // gives the mirror layout for phone entry.
            if (storedEmail!!) {

                    emailMode = true
                    mobileBlock?.visibility = View.GONE
                    emailBlock?.visibility = View.VISIBLE
                    phoneButton?.visibility = View.VISIBLE
                    emailButton?.visibility = View.GONE
            } else {

                    emailMode = false
                    mobileBlock?.visibility = View.VISIBLE
                    emailBlock?.visibility = View.GONE
                    phoneButton?.visibility = View.GONE
                    emailButton?.visibility = View.VISIBLE
            }
        }


        // The offsets below are tied to this literal. 32..49 covers the newline plus "Terms of
        // Service" (33..48), and 53..68 covers the space before "Privacy Policy" through its last
        // letter, which leaves the final period plain. Any edit to the text needs new offsets.
        val termsSpan =
            SpannableString("By continuing, you agree to the \nTerms of Service and Privacy Policy.")
        val boldSpan = StyleSpan(Typeface.BOLD)
        val termsClickableSpan = TermsOfServiceSpan(this)
        val privacyClickableSpan = PrivacyPolicySpan(this)
        // Spans are added only while attached; without an activity the terms show as plain text.
        activity?.let {
           // Falls back to opaque blue when applyUi has stored no link color.
           val linkColor= this.linkColor?:
                Color.parseColor("#0000FF")
            val startIndex1 = 32
            val endIndex1 = 49

            termsSpan.setSpan(
                termsClickableSpan,
                startIndex1,
                endIndex1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            termsSpan.setSpan(
                ForegroundColorSpan(linkColor),
                startIndex1,
                endIndex1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Apply PrivacyPolicySpan to "Privacy Policy"
            val startIndex2 = 53
            val endIndex2 = 68
            termsSpan.setSpan(
                privacyClickableSpan,
                startIndex2,
                endIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            termsSpan.setSpan(
                ForegroundColorSpan(linkColor),
                startIndex2,
                endIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        termsText?.setText(termsSpan)
        termsText?.movementMethod = LinkMovementMethod.getInstance()

        // The presenter gets this fragment as its view, and submit later casts that view back to
        // RegistrationStep1View to show errors.
        presenter = RegistrationPresenter().apply {
            view = this@RegistrationStep1Fragment
        }
        // Listeners are wired after every view lookup; a view the layout lacks simply gets no
        // listener.
        setClickListeners()
        return rootView

    }

    override fun onDestroy() {
        // Clears the last submitted values. An onVerifyResult that arrives after this stores a
        // null clientId.
        email = null
        phone = null
        countryCode = null
        listener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops view references once the layout is gone. submit dereferences emailField,
        // mobileField and countryPicker with !!, so calling it after this throws.
        rootView = null
        emailField = null
        mobileField = null
        countryPicker = null

        continueButton = null
        termsText = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Saved here so that the next onCreateView restores the chosen country.
        countryNameCode = countryPicker?.selectedCountryNameCode
    }

    fun setClickListeners() {
        phoneButton?.setOnClickListener {
            showPhoneMode(it)
        }
        emailButton?.setOnClickListener{
            showEmailMode(it)
        }
        continueButton?.setOnClickListener { onContinueClick(it) }
        googleButton?.setOnClickListener { onGoogleClick(it) }
        facebookButton?.setOnClickListener { onFacebookClick(it) }
        // DONE, NEXT and PREVIOUS all submit. Returning false leaves the action unconsumed, so the
        // system's default handling still runs.
        emailField?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                if (presenter != null) { submit() }
                return@OnEditorActionListener false
            }
            false
        })

        // Setup editor action for mobile field
        mobileField?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                // Unlike the email field, this one hides the keyboard before submit, which the
                // phone path then follows with its confirmation dialog.
                if (presenter != null) { hideKeyboard(); submit() }
                return@OnEditorActionListener false
            }
            false
        })

    }

    fun onContinueClick(view: View) {
        submit()
    }

    fun onGoogleClick(view: View) {
        SsoUtils.onButtonClicked(googleButton)
        // Runs under the fragment's monitor. With Google sign-in disabled, only a message is shown
        // and nothing is launched.
        synchronized(this@RegistrationStep1Fragment) {
            if (isGoogleEnabled) {
                val account = GoogleSignIn.getLastSignedInAccount(requireContext())
                val signInIntent = googleSignInClient?.signInIntent
                signInLauncher.launch(signInIntent)

            } else {
                showMessage("google web client id not provided")
            }
        }
    }

    fun onFacebookClick(view: View) {
        SsoUtils.onButtonClicked(facebookButton)
        startFacebookLogin()
    }

    private fun submit() {
        email = emailField!!.text.toString().trim { it <= ' ' }
        phone = mobileField!!.text.toString().trim { it <= ' ' }
        // Holds the dialling code with its plus, e.g. "+44". The confirmation dialog shows it and
        // onVerifyResult later stores it as clientId.
        countryCode = countryPicker!!.selectedCountryCodeWithPlus
        // Validate the input of the current mode; stop on the first error
        if (emailMode) {
            val registrationPresenter = presenter!!
            val emailInput = emailField!!.text.toString().trim { it <= ' ' }
            // The second argument false shows the message and true hides it. The view is this
            // fragment, set when the presenter was created.
            if (emailInput.isEmpty()) {
                (registrationPresenter.view as RegistrationStep1View?)?.setEmailError("Please enter a valid email", false)
                return
            }
            if (!Pattern.compile("^[a-zA-Z0-9]+([._'+-][a-zA-Z0-9]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$")
                    .matcher(emailInput).matches()
            ) {
                (registrationPresenter.view as RegistrationStep1View?)?.setEmailError("Please enter a valid email", false)
                return
            }
            (registrationPresenter.view as RegistrationStep1View?)?.setEmailError("", true)
        } else {
            val registrationPresenter = presenter!!
            val phoneInput = mobileField!!.text.toString().trim { it <= ' ' }
            val selectedCode = countryPicker!!.selectedCountryCodeWithPlus
            if (phoneInput.isEmpty()) {
                (registrationPresenter.view as RegistrationStep1View?)?.setPhoneError("Phone number is too short or contains invalid characters.", false)
                return
            }
            // Checking the number against the selected code is left to SsoUtils; an empty entry is
            // rejected before that check.
            if (!SsoUtils.instance.isValidPhone(selectedCode, phoneInput)) {
                (registrationPresenter.view as RegistrationStep1View?)?.setPhoneError("Phone number is too short or contains invalid characters.", false)
                return
            }
            (registrationPresenter.view as RegistrationStep1View?)?.setPhoneError("", true)
        }
        // Reached only when the input of the current mode passed validation.
        if (emailMode) {
            // The validated email is written to LocalDataSource's packageName before the request.
            // The email property is then blanked, while the field's text stays.
            LocalDataSource.getInstance()!!.packageName = email
            hideKeyboard()
            presenter?.register(email, false, "")
            email = ""
        } else {
            if(phone!!.isNotEmpty()) {
                if (phone!!.isNotEmpty()) {
                    // Phone registration waits until the user confirms the country code; Cancel
                    // dismisses the dialog without calling the presenter.
                    MaterialAlertDialogBuilder(requireActivity())
                        .setTitle("Proceed")
                        .setMessage("Are you sure you want to proceed with this country code $countryCode?")
                        .setPositiveButton("Ok") { _, _ ->
                            hideKeyboard()
                            presenter?.register(phone, true, countryCode)
                        }
                        .setNegativeButton("Cancel"
                        ) { di, _ -> di.dismiss() }
                        .show()
                } else {
                    hideKeyboard()
                    presenter?.register(phone, true, countryCode)
                }
            }
        }
    }


    override fun onVerifyResult(email: String?, message: String?, success: Boolean) {
        // On failure the message is stored as packageName and login continues. On success it is
        // stored as certificateFingerprint, and the last submitted countryCode as clientId, before
        // registration continues.
        LocalDataSource.getInstance()!!.clientHash=!success
        if (!success) {
            LocalDataSource.getInstance()!!.packageName=message
            listener?.continueLogin(email)
        }
        else {
            LocalDataSource.getInstance()!!.certificateFingerprint=message
            LocalDataSource.getInstance()!!.clientId=countryCode
            listener?.continueRegistration(email, "register")
        }
    }

    /** The account was made and a code sent: open its verification screen. */
    override fun onRegistrationSuccess(userId: String?, identifier: String?, isMobile: Boolean) {
        // Phone accounts store the identifier as mobileNumber and pass the "register" flag on;
        // email accounts store it as email and pass only userId.
        if (isMobile) {
            LocalDataSource.getInstance().mobileNumber = identifier
            listener?.openMobileVerification(userId, "register")
        } else {
            LocalDataSource.getInstance().email = identifier
            listener?.openEmailVerification(userId)
        }
    }

    /**
     * The !! throws if the layout had no errorPhone view. Hiding also blanks the text.
     */
    override fun setPhoneError(message: String?, hasError: Boolean) {
        if (!hasError) {
            phoneErrorText!!.text = message
            phoneErrorText!!.visibility = View.VISIBLE
        } else {
            phoneErrorText!!.visibility = View.GONE
            phoneErrorText!!.text = ""
        }

    }

    /**
     * Uses the same flag meaning as setPhoneError, but hiding leaves the old message text in
     * place.
     */
    override fun setEmailError(message: String?, hasError: Boolean) {
        if (!hasError) {
            emailErrorText?.setText(message)
            emailErrorText?.visible(true)
        } else {
            emailErrorText?.visible(false)
        }
    }
    /**
     * A null account shows a toast and makes no presenter call. Otherwise the ID token, which may
     * itself be null, goes to socialLogin with 1, where the Facebook path passes 2.
     */
    override fun handleGoogleAccount(account: GoogleSignInAccount?) {
        if (account != null) {
            val token = account.idToken
            presenter?.socialLogin(token,1)
        } else {
            Toast.makeText(requireContext(), "Unable to Login", Toast.LENGTH_LONG).show()
        }
    }
    override fun onFacebookTokenReceived(token: String){
        presenter?.socialLogin(token,2)
    }

    /**
     * Switching modes clears the other mode's field and error text, so switching back starts
     * empty.
     */
    private fun showPhoneMode(view: View) {
        emailMode = false
        if (emailBlock != null && mobileBlock != null) {
            crossFade(emailBlock as View, mobileBlock as View)
        }
        if (phoneButton != null && emailButton != null) {
            crossFade(phoneButton as View, emailButton as View)
        }
        emailField?.text?.clear()
        emailErrorText?.setText("")
    }

    fun showEmailMode(view: View) {
        emailMode = true
        if (mobileBlock != null && emailBlock != null) {
            crossFade(mobileBlock as View, emailBlock as View)
        }
        if (emailButton != null && phoneButton != null) {
            crossFade(emailButton as View, phoneButton as View)
        }

        mobileField?.text?.clear()
        phoneErrorText?.setText("")
    }

    /**
     * out leaves the layout at once, and its animation leaves its alpha at 0. inView is shown and
     * animated to alpha 1 over 500 ms, so a view faded out earlier fades back in from 0 when it
     * returns.
     */
    private fun crossFade(out: View, inView: View) {
        out.visibility = View.GONE
        out.animate().alpha(0f).setDuration(500L)
        inView.animate().alpha(1f).setDuration(500L)
        inView.visibility = View.VISIBLE
    }
}
