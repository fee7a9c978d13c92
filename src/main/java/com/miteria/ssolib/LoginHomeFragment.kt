/*
 * Drives the SSO login screen. It inflates the layout, wires the field listeners and buttons, and
 * hands each user action to a LoginPresenterImpl, which answers through the LoginView methods to
 * show errors, progress or results. When the view is created it gathers the certificate
 * fingerprint, package name and client id, either from SSO.activity() or from the stored sso
 * model, and runs a ClientRequirementsCoroutine on the IO dispatcher. Forgot-password, OTP sign-in
 * and login completion go to the host activity through workFlowController, and applyUi recolors
 * the screen from a ModelSsoUI.
 */
package com.miteria.ssolib

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.CountryCodePicker
import com.miteria.ssolib.Util.isDigitOnly
import com.miteria.ssolib.ui.activity.base.BaseActivity
import com.miteria.ssolib.ui.activity.login.LoginPresenterImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

class LoginHomeFragment : BaseSsoFragment() , LoginView{
    private var countryCodePicker: CountryCodePicker? = null
    private var errorTextEmail: MaterialTextView? = null
    private var createAccountHint: MaterialTextView? = null
    private var edEmail:EditText?= null
    /**
     * True while the trimmed email field passes isDigitOnly, meaning the input is treated as a
     * phone number. Set only by the email TextWatcher and passed to every validateEmail and
     * loginWithCredentials call alongside the picker's country code.
     */
    private var digitsOnly = false
    private var presenter: LoginPresenterImpl? = null
    private var resetPasswordErrorText: MaterialTextView? = null
    private var edPassword:EditText?= null
    private var btnLogin: MaterialButton? = null
    private var btnOtp: MaterialButton? = null
    private var btnForgotPass: MaterialButton? = null
    private var btnGoogle: MaterialButton? = null
    private var btnFacebook: MaterialButton? = null
    private var progress: ProgressBar? = null
    private var pickerLayout: LinearLayout?=null
    private var showPassBtn: ImageView?= null
    /**
     * Host activity seen as a SsoResultListener. It stays null if the activity does not implement
     * that interface, and then every navigation call made through it silently does nothing.
     */
    internal var workFlowController: SsoResultListener? = null
    /**
     * Kept across applyUi calls, so a link color supplied once is still used when later UI models
     * omit it.
     */
    private var linkColor: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is swallowed, so the fragment still attaches to a host that does not
        // implement SsoResultListener.
        try {
            workFlowController = activity as SsoResultListener
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every lookup below is nullable, and later code reaches the views only through safe
        // calls. Views missing from the layout therefore disable their features instead of
        // crashing.
        val view = inflater.inflate(R.layout.sso_fragment_login_home, container, false)
        val linearLayout = view?.findViewById<LinearLayout>(R.id.linearLayout)
        pickerLayout = view?.findViewById(R.id.pickerLayout)
        createAccountHint = view?.findViewById(R.id.createAccountHint)
        countryCodePicker = view?.findViewById(R.id.picker)
        val textInputLayoutEmail =
            view?.findViewById<MaterialTextView>(R.id.TilEmail)
        edEmail =
            view?.findViewById(R.id.EdEmail)
        errorTextEmail = view?.findViewById(R.id.errorEdit)
        val textInputLayoutPassword =
            view?.findViewById<MaterialTextView>(R.id.TilPassword)
        resetPasswordErrorText = view?.findViewById(R.id.error_reset_password)
        edPassword =
            view?.findViewById(R.id.EdPassword)
        showPassBtn = view?.findViewById(R.id.show_pass_btn)
        btnLogin = view?.findViewById(R.id.buttonLogin)
        btnForgotPass = view?.findViewById(R.id.textViewForgot)
        btnOtp = view?.findViewById(R.id.textViewOTP)
        btnGoogle = view?.findViewById(R.id.buttonGoogle)
        btnFacebook = view?.findViewById(R.id.buttonFacebook)
        progress = view?.findViewById(R.id.progress)

        if(activity!=null){
            activity?.applicationContext
            // applyUi is handed no model here, so the colors come from whatever the base class
            // supplies for the initial configuration.
            applyUiConfig()
        }



        return view
    }
    override fun onDestroy() {
        super.onDestroy()
        // googleSignInClient and workFlowController live as long as the fragment, not its view, so
        // they are released here and not in onDestroyView.
        googleSignInClient = null
        workFlowController = null
    }
    override fun onDestroyView() {
            // The view references are cleared before super so the fragment does not keep the
            // destroyed view tree alive while it sits on the back stack.
            pickerLayout = null
            countryCodePicker = null
            edEmail = null
            edPassword = null
            btnLogin = null
            btnForgotPass = null
            btnGoogle = null
            btnFacebook = null
            progress = null

            super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup button click listeners
        setupClickListeners()
        setupTextListeners()
        // The presenter is created after the listeners are wired. This is safe because every
        // listener checks presenter for null or reads it only on a later user action.
        presenter = LoginPresenterImpl().apply {
            this.view = this@LoginHomeFragment
        }

        if (btnGoogle != null && btnFacebook != null) {
            setupSocialButtons(btnGoogle!!, btnFacebook!!)
        }

        presenter?.let { loginPresenter ->
            val activity = requireActivity()
            val headers = HashMap<String, String?>()
            val query = HashMap<String, String?>()
            // A stored sso model takes precedence. Only when none exists are the three request
            // values read from SSO.activity().
            val ssoCriteria = LocalDataSource.getInstance().ssoModel


            if (ssoCriteria == null) {
                if (SSO.activity()?.sha1 != null){
                    // Each missing value goes to onSsoError, which finishes the activity if an SSO
                    // callback is registered. The map entry is then simply left out.
                    headers["X-Certificate-Fingerprint"] = SSO.activity()?.sha1
                }
                else{
                    (loginPresenter.view as LoginView?)?.onSsoError("Sha 1 not Provided")
                }
                if (SSO.activity()?.packageName != null){
                    headers["X-Package-Name"] = SSO.activity()?.packageName
                }
               else{
                   (loginPresenter.view as LoginView?)?.onSsoError("Package Name not provided")
                }

                if (SSO.activity()?.clientid != null){
                    query["clientId"] = SSO.activity()?.clientid
                }
                else{
                    (loginPresenter.view as LoginView?)?.onSsoError("Client id not provided")
                }

            } else {
                val ssoModel = LocalDataSource.getInstance().ssoModel
                headers["X-Certificate-Fingerprint"] =
                    ssoModel?.certificateFingerprint
                headers["X-Package-Name"] =
                    ssoModel?.packageName
                query["clientId"] = ssoModel?.clientId
            }

            // The presenter, both maps and the activity are handed over together, and invoking the
            // object runs the request off the main thread.
            val coroutine = ClientRequirementsCoroutine(
                loginPresenter,
                headers,
                query,
                activity
            )
            val coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope.launch { coroutine() }
        }
    }

    /**
     * Validation runs only when focus leaves a non-empty field. The check uses the untrimmed text
     * but validates the trimmed copy, so "  " still reaches validateEmail as "". Gaining focus
     * hides any earlier email error.
     */
    fun onEmailFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val inputText = edEmail?.text.toString().trim()
            if (edEmail?.text.toString().isNotEmpty() && presenter != null) {
                presenter?.validateEmail(inputText,countryCodePicker?.selectedCountryCodeWithPlus,digitsOnly)
            }
        } else {
            errorTextEmail?.visibility=View.GONE
        }
    }

    private fun setupTextListeners() {
        if (edEmail != null) {
            // The second argument 1 is passed to OnFocusListener as given.
            edEmail!!.onFocusChangeListener = OnFocusListener(this, 1)
        }
        edEmail?.setOnEditorActionListener { v, actionId, event ->
            val inputText = edEmail?.text.toString().trim()
            // Any of the three IME actions triggers validation. The listener returns false so the
            // keyboard still performs its default action, such as moving to the next field.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_PREVIOUS
            ) {
                if (edEmail?.text.toString().isNotEmpty() && presenter != null) {

                    presenter?.validateEmail(inputText,countryCodePicker?.selectedCountryCodeWithPlus,digitsOnly)

                }
            }
            false
        }
        // When the password field gains focus, its reset-password error is hidden.
        edPassword?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val inputText = edPassword?.text.toString().trim()
                if (edPassword?.hasFocus() == true && presenter != null) {
                    presenter?.validatePassword(inputText)
                }
            } else {
                resetPasswordErrorText?.visibility = View.GONE
            }
        }

        edPassword?.setOnEditorActionListener { v, actionId, event ->
            val inputText = edPassword?.text.toString().trim()
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_PREVIOUS
            ) {
                // Password validation also requires the email field to be non-empty, so an empty
                // email suppresses the password check on an IME action.
                if (edEmail?.text.toString().isNotEmpty() && edPassword?.hasFocus() == true) {

                    if (presenter != null) {
                        presenter?.validatePassword(inputText)
                    }
                }
            }
            false
        }
        edEmail?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val userInput = charSequence.toString().trim()
                if (userInput.isDigitOnly()) {
                    pickerLayout?.visibility = View.VISIBLE
                    digitsOnly =true
                } else {
                    pickerLayout?.visibility = View.GONE
                    digitsOnly =false
                }


            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    private fun setupClickListeners() {
        btnOtp?.setOnClickListener { view -> onOtpClick(view) }
        btnLogin?.setOnClickListener { view ->
            presenter!!.let {
                val userEmail = edEmail?.text.toString().trim()
                // Both validations run before they are combined, so each field shows its own error
                // even when both are wrong.
                val emailValidation = it.validateEmail(userEmail,countryCodePicker?.selectedCountryCodeWithPlus,digitsOnly)
                val userPassword = edPassword?.text.toString().trim()
                val passwordValidation = it.validatePassword(userPassword)

                if (emailValidation and passwordValidation) {
                    hideKeyboard()
                    // When no network is available nothing happens after validation, and no
                    // message is shown here.
                    if (isNetworkAvailable) {
                        presenter?.loginWithCredentials(
                            edEmail?.text.toString().trim(),
                            edPassword!!.text.toString().trim(), countryCodePicker!!.selectedCountryCodeWithPlus, "password",digitsOnly
                        )
                    }
                }
            }
        }

        btnForgotPass?.setOnClickListener { view ->
            SsoUtils.animateButton(btnForgotPass)
            workFlowController?.onMessage("forgotPass")
        }

        btnGoogle?.setOnClickListener { view ->
            SsoUtils.animateButton(btnGoogle)
            // The Google flow launches only when isGoogleEnabled is true. Otherwise the user sees
            // the web-client-id message through showErrorMessage.
            synchronized(this) {
                if (isGoogleEnabled) {
                    val lastAccount = GoogleSignIn.getLastSignedInAccount(requireContext())
                    val signInIntent = googleSignInClient?.signInIntent
                    signInLauncher.launch(signInIntent)
                } else {
                    showErrorMessage("google web client id not provided")
                }
            }
        }

        btnFacebook?.setOnClickListener { view ->
            SsoUtils.animateButton(btnFacebook)

            startFacebookLogin()
        }

        showPassBtn?.setOnClickListener { view -> onTogglePasswordVisibility(view) }
    }

    fun onOtpClick(view: View) {
        SsoUtils.animateButton(btnOtp)
        workFlowController?.onMessage("sign_in_otp")
    }

    fun onTogglePasswordVisibility(view: View) {
        // The check compares against the shared PasswordTransformationMethod instance. A masked
        // field is switched to plain text and the icon becomes the closed eye, and any other state
        // switches back to masking with the open eye.
        if (edPassword?.transformationMethod == PasswordTransformationMethod.getInstance()) {
            (view as ImageView).setImageResource(R.drawable.sso_eye_closed)
            edPassword?.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            (view as ImageView).setImageResource(R.drawable.sso_eye_open)
            edPassword?.transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
        edPassword?.let { pass ->
            val length = pass.text?.length ?: 0
            pass.setSelection(length)
        }
    }






    override fun handleGoogleAccount(account: GoogleSignInAccount?) {
        if (account != null) {
            // The account's ID token is what is sent to the presenter as the social credential.
            val serverAuthCode = account.idToken

            presenter?.socialLogin(serverAuthCode, 1) // 1 = Google
        } else {
            // Handle null account
            Toast.makeText(
                requireContext(),
                "Unable to Login",
                Toast.LENGTH_LONG
            ).show()
        }
    }
    /**
     * Restores the login button and hides the spinner so the user can try again.
     */
    override fun onLoginCancelled() {
        btnLogin?.visibility = View.VISIBLE
        progress?.visibility = View.INVISIBLE
    }



    override fun onLoginFinished() {
        // Hides the login button behind the spinner. The INVISIBLE state keeps the button's layout
        // space, so nothing shifts.
        btnLogin?.visibility = View.INVISIBLE
        progress?.visibility = View.VISIBLE
    }


    override fun showErrorMessage(message: String?) {
        // The snackbar is anchored to the activity's content root. It receives null if the
        // fragment is detached.
        showSnackbar(message, activity?.findViewById(android.R.id.content))
    }


    override fun onFacebookTokenReceived(token: String) {
        presenter?.socialLogin(token, 2) // 2 = Facebook
    }

    /**
     * status false shows the given error under the password field, and status true hides it.
     */
    override fun showResetPasswordError(error: String?, status: Boolean) {
        if (!status) {
            resetPasswordErrorText?.text = error
            resetPasswordErrorText?.visibility = View.VISIBLE
        } else {
            resetPasswordErrorText?.visibility = View.GONE
        }
    }

    override fun showEmailError(success: Boolean) {
        if (!success) {
            errorTextEmail?.text = "Please enter a valid email or phone number"
            errorTextEmail?.visibility = View.VISIBLE
        } else if (success) {
            errorTextEmail?.text = ""
            errorTextEmail?.visibility = View.GONE
        }
    }

    override fun onSsoError(error: String?) {
        // The activity is finished only when a callback is registered. Without one, the error is
        // dropped and the screen stays open.
        if (SSO.activity()?.ssOcallback != null) {
            SSO.activity()?.ssOcallback?.ErrorMessage(error)
            requireActivity().finish()
        }
    }

    override fun onSsoSuccess( name: String?, email: String?,
        message: String?
    ) {
        // The name, email and message go to the registered callback, and then the activity
        // finishes.
        if (SSO.activity().ssOcallback != null) {
            SSO.activity().ssOcallback?.AccessToken( name, email,message)
            requireActivity().finish()
        }
    }

    override fun forwardLoginOptions(
        isGoogle: Boolean,
        isFacebook: Boolean,
        token: String?,
       email: String?,isverified:Boolean,is2f:Boolean
    ) {
        // Every argument except is2f is passed on to the host.
        workFlowController?.forwardLoginOptions(isGoogle, isFacebook, token,email,isverified)

    }

    override fun onLoginSuccess() {
        // The isAdded check guards requireActivity, which throws once the fragment has been
        // detached.
        if (isAdded) {
            // The cast assumes the host is a BaseActivity, and its current UI model is reapplied
            // before the host is told the flow is done.
            val activity = requireActivity() as BaseActivity
            val currentUi = activity.currentSsoUi
            applyUi(currentUi)
            workFlowController?.onDone()
        }
    }

    override fun applyUi(ssoUi: ModelSsoUI?) {
        // A null model leaves the current colors unchanged.
        if (ssoUi == null) return

        // Primary color
        val primaryColor = Color.parseColor(ssoUi.colorPrimary)
        btnLogin?.setBackgroundColor(primaryColor)
        btnLogin?.let { applyRippleColor(it) }

        btnOtp?.setTextColor(primaryColor)
        btnOtp?.setStrokeColor(ColorStateList.valueOf(primaryColor))
        progress?.indeterminateTintList =
            ColorStateList.valueOf(primaryColor)

        // linkColor stays null unless the UI model supplies one. The span block below then
        // falls back to the text view's own link or text color.
        ssoUi.linkColor?.let {
            btnForgotPass?.setTextColor(it)
            linkColor = it
        }

        // Login button text color
        val onPrimary = Color.parseColor(ssoUi.colorOnPrimary)
        btnLogin?.setTextColor(onPrimary)

        // Country picker
        countryCodePicker?.setCountryForNameCode(ssoUi.country)

        // SpannableString for create account hint
        createAccountHint?.let { textView ->
            val context = textView.context
            // The link text is rebuilt from scratch on each call, so repeated applyUi calls
            // replace the hint text instead of appending to it.
            val defaultTextString  = context.getResources()
                .getString(R.string.don_t_have_an_account)
            (linkColor ?: textView.linkTextColors?.defaultColor ?: textView.currentTextColor).let {
                val createAccountText  = context.getResources()
                    .getString(R.string.create_account)
                val builder =
                    SpannableStringBuilder(defaultTextString)
                val spannable = SpannableString(createAccountText)
                // Bold is applied with flags 0, while the click and color spans are exclusive at
                // both ends. The spans cover only the create-account part, not the leading text.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    spannable.length,
                    0
                )
                spannable.setSpan(
                    SpanClickListener(textView, this),
                    0,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(it),
                    0,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Three spaces separate the plain hint from the link. The spans stay on the
                // appended part because they were set on the separate SpannableString.
                builder.append("   ")
                builder.append(spannable)
                textView.setText(builder, TextView.BufferType.SPANNABLE)
                // LinkMovementMethod routes taps on the text to the clickable spans inside it.
                // Without it, the create-account span would never receive clicks.
                textView.movementMethod = LinkMovementMethod.getInstance()
            }

        }
    }

    /**
     * Does the same as the Facebook button's click listener, so it can be wired directly as a view
     * click handler.
     */
    fun onFacebookClick(view: View) {
        SsoUtils.animateButton(btnFacebook)
        startFacebookLogin()
    }
}
