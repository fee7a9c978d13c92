/*
 * Collects an email or phone number and submits it to the sign-in endpoint. Typing only digits
 * reveals the country-code picker and switches the request to a mobile login. On Continue, headers
 * and query parameters are built from the stored SSO model, or from SSO.activity() when no model
 * is stored; the call then runs in a main-dispatcher coroutine. Replies come back through this
 * fragment's own OtpSignInView methods, and success ends in storeAuthResult, which writes
 * LocalDataSource and asks the host's LinkCallback to switch screens. Views must be bound and the
 * presenter created before listeners run, because Continue dereferences the presenter with !!.
 */
package com.miteria.ssolib

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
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
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.isDigitOnly
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.awaitResponse
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException

class SignInOtpFragment : BaseSsoFragment(), OtpSignInView {

    private var picker: CountryCodePicker? = null
    private var continueButton: MaterialButton? = null
    private var progressBar: ProgressBar? = null
    private var errorText: MaterialTextView? = null
    private var emailEdit: EditText? = null
    private var pickerLayout: LinearLayout? = null
    private var facebookButton: MaterialButton? = null
    private var googleButton: MaterialButton? = null

    private var presenter: SignInOtpImpl? = null

    /**
     * Rewritten by the text watcher on every edit and read once per Continue press, so it always
     * reflects the text at the moment of the click.
     */
    private var isPhoneNumber: Boolean = false

    /**
     * Assigned only when the host activity implements LinkCallback and cleared in onDestroy; while
     * null, storeAuthResult still writes LocalDataSource but no screen change happens.
     */
    internal var callbacks: LinkCallback? = null

    /**
     * Read once when the fragment is constructed, then overwritten in onPause with the picker's
     * selection, so a recreated view reopens on the last chosen country.
     */
    private var countryNameCode: String? = LocalDataSource.getInstance()?.redirectUri
    internal var createAccountHint: TextView?=null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (activity is LinkCallback) {
            callbacks = activity
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sso_sign_in_otp, container, false)
        bindViews(view)

        if (activity != null) {
            activity?.applicationContext
            applyUiConfig()
        }


        // Created after bindViews and pointed back at this fragment, so presenter results arrive
        // in this class's OtpSignInView overrides; listeners are attached only after this.
        presenter = SignInOtpImpl().apply { this.view = this@SignInOtpFragment }

        setupListeners()
        return view
    }

    private fun bindViews(view: View) {
        progressBar = view.findViewById(R.id.progress)
        view.findViewById<TextView>(R.id.textViewForgot)
        continueButton = view.findViewById(R.id.btnContinue)
        createAccountHint = view.findViewById(R.id.createAccountHint)
        view.findViewById<MaterialTextView>(R.id.TilEmail)
        errorText = view.findViewById(R.id.errorEdit)
        emailEdit = view.findViewById(R.id.EdEmail)
        pickerLayout = view.findViewById(R.id.pickerLayout)
        picker = view.findViewById(R.id.picker)
        // Restores the country from countryNameCode, which after a pause holds the code saved in
        // onPause rather than the initial value.
        picker?.setCountryForNameCode(countryNameCode)
        googleButton = view.findViewById(R.id.buttonGoogle)
        facebookButton = view.findViewById(R.id.buttonFacebook)
        // Social button setup needs both buttons; if either is missing from the layout, neither is
        // set up, though click listeners are still attached to whichever exists.
        googleButton?.let { facebookButton?.let { fb -> setupSocialButtons(it, fb) } }
        googleButton?.setOnClickListener(::onGoogleClick)
        facebookButton?.setOnClickListener(::onFacebookClick)

    }



    private fun setupListeners() {
        emailEdit?.setOnClickListener(::onErrorCloseClick)
        emailEdit?.onFocusChangeListener = View.OnFocusChangeListener(::onEmailFocusChange)
        emailEdit?.setOnEditorActionListener(::onEmailEditorAction)
        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if(s.toString().trim().isDigitOnly()){
                    pickerLayout?.visibility = View.VISIBLE
                    isPhoneNumber=true
                }
                else{
                    pickerLayout?.visibility = View.GONE
                    isPhoneNumber=false
                }

                // Check if the trimmed text consists only of digits
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        continueButton?.setOnClickListener(::onContinueClick)
    }

    /**
     * Hides the keyboard, then proceeds only when the network is available and the presenter
     * accepts the input; otherwise the tap does nothing further.
     */
    private fun onContinueClick(view: View) {
        hideKeyboard()
        if (isNetworkAvailable) {
            val phoneOrEmail = emailEdit?.text.toString().trim()
            val phoneNumberIndex = picker?.selectedCountryCodeWithPlus
            // Relies on onCreateView having created the presenter; the country code is passed even
            // for email input.
            if (presenter!!.validateInput(phoneOrEmail, phoneNumberIndex)) {
                SsoUtils.startRevealFromView(continueButton)
                val phoneOrEmail = emailEdit?.text.toString().trim()
                val phoneNumberIndex = picker?.selectedCountryCodeWithPlus
                // The request is sent only when the picker reports a code, even for an email
                // login, because the code is read whatever the input type.
                if (phoneNumberIndex != null) {
                    presenter?.let {
                        val isPhone = isPhoneNumber
                        val call = it.view as OtpSignInView?
                        call?.showProgress()
                        val headers = HashMap<String, String?>()
                        var queries = HashMap<String, String?>()

                        // With no stored SSO model, all three credentials come from
                        // SSO.activity(); with a model, they are copied from it without null
                        // checks.
                        if (LocalDataSource.getInstance()?.ssoModel == null) {

                            // Each missing value shows its own message and returns before any
                            // network call, discarding the partly filled maps.
                            if (SSO.activity()?.sha1 == null) {
                                Logger.e("SSO","Sha 1 not provided")

                                (it.view as OtpSignInView?)?.showErrorMessage("Sha 1 not Provided")
                                hideKeyboard()
                                return
                            }
                            headers.put("X-Certificate-Fingerprint", SSO.activity()?.sha1)

                            if (SSO.activity()?.packageName == null) {
                                Logger.e("SSO","Package Name not provided")
                                (it.view as OtpSignInView?)?.showErrorMessage("Package Name not provided")
                                hideKeyboard()
                                return
                            }
                            headers.put("X-Package-Name", SSO.activity()?.packageName)

                            if (SSO.activity()?.clientid == null) {
                                Logger.e("SSO","Client id not provided")
                                (it.view as OtpSignInView?)?.showErrorMessage("Client id not provided")
                                hideKeyboard()
                                return
                            }
                            queries.put("clientId", SSO.activity()?.clientid)
                        } else {
                            headers.put(
                                "X-Certificate-Fingerprint",
                                LocalDataSource.getInstance()?.ssoModel?.certificateFingerprint
                            )
                            headers.put(
                                "X-Package-Name",
                                LocalDataSource.getInstance()?.ssoModel?.packageName
                            )


                            queries.put(
                                "clientId",
                                LocalDataSource.getInstance()?.ssoModel?.clientId
                            )
                        }
                        // The token comes from the stored model's clientHash only when a model
                        // exists and its hash is non-empty; otherwise SSO.activity()'s clientHash
                        // is used, with an empty value passed as null. An encryption or encoding
                        // failure is only printed, and the request continues without an
                        // X-Client-Token header.
                        try {
                            val hash = LocalDataSource.getInstance()?.ssoModel?.clientHash
                            if (LocalDataSource.getInstance()?.ssoModel == null || hash.isNullOrEmpty() || LocalDataSource.getInstance()?.ssoModel?.clientHash.isNullOrEmpty())
                                headers["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(
                                    if (SSO.activity()?.clientHash.isNullOrEmpty()) null else SSO.activity()?.clientHash,
                                    CharsetConstants.UTF8)
                            else{
                                headers["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(
                                    LocalDataSource.getInstance()?.ssoModel?.clientHash, CharsetConstants.UTF8)
                            }
                        } catch (e: GeneralSecurityException) {
                            e.printStackTrace()
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        // Defaults to an email login; a phone login replaces the email key with
                        // the number plus the picker code, e.g. mobileNumber "98765" and
                        // mobileCountryCode "+91".
                        var loginType = "email"
                        if (isPhone) {
                            queries.put("mobileNumber", phoneOrEmail)
                            queries.put("mobileCountryCode", phoneNumberIndex)
                            loginType = "mobile"
                        } else {
                            queries.put("email", phoneOrEmail)
                        }

                        queries.put("loginType", loginType)

                        // Runs on the main dispatcher, where awaitResponse suspends instead of
                        // blocking, so UI calls in the result handling need no thread switch.
                        CoroutineScope(Dispatchers.Main).launch {
                            var view = it.view as? OtpSignInView
                            try {
                                val response = ApiSignInEmail.getClient()
                                    .submitSignInEmail(headers, queries)
                                    .awaitResponse() // This is a suspend function

                                // Only a successful HTTP reply with body status 1 and non-null
                                // data moves on to gotoConfirmOTP; any other status shows the
                                // body's statusMessage.
                                if (response?.isSuccessful == true) {
                                   val  responseData = response.body()
                                    if (responseData?.status == 1) {
                                        responseData.data?.let { model ->

                                            view?.gotoConfirmOTP(phoneOrEmail, model, isPhone)
                                        }
                                    }
                                    else{  view?.showErrorMessage(responseData?.statusMessage)}
                                }
                                else if (response?.code() == 400) {
                                    // Codes 400 and 401 report the same message, 403 and 404 each
                                    // have their own, and any other unsuccessful code gets the
                                    // generic text.
                                    view?.showErrorMessage( "User Does not exist")

                                }
                                else if (response?.code() == 401) {
                                    view?.showErrorMessage( "User Does not exist")

                                }
                                else if (response?.code() == 403) {
                                    view?.showErrorMessage("Your last verification time has not expired yet. Try logging back in an hour's time.")

                                }
                                else if (response?.code() == 404) {
                                    view?.showErrorMessage("User Not Found")

                                }
                                else {
                                    view?.showErrorMessage("Request was not successful")
                                }
                            } catch (e: Exception) {
                                // HttpException 400 reuses the missing-user message, other HTTP
                                // codes show the exception's message, and any other failure shows
                                // its message or "Request Failed" when it has none.
                                if (e is HttpException) {
                                    // Check the HTTP status code
                                    when (e.code()) {
                                        400 -> { // Handle 400 Bad Request specifically
                                            view?.showErrorMessage( "User Does not exist")
                                        }

                                        else -> {
                                            view?.showErrorMessage( e.message()) // Generic handling for other codes
                                        }
                                    }
                                } else {
                                    // Handle other types of exceptions
                                    view?.showErrorMessage( e.message?:"Request Failed")
                                }
                            }
                        }

                    }
                }
                // Runs right after the coroutine is launched, before the reply arrives.
                hideKeyboard()
            }
        }
    }

    /**
     * A null account only shows a toast; a non-null account passes its idToken, which may itself
     * be null, to socialLogin with type 1.
     */
    override fun handleGoogleAccount(account: GoogleSignInAccount?) {
        if (account != null) {
            val idToken = account.idToken
            presenter?.socialLogin(idToken, 1)
        } else {
            Toast.makeText(requireContext(), "Unable to Login", Toast.LENGTH_LONG).show()
        }
    }

    override fun onFacebookTokenReceived(token: String) {
        // Facebook tokens go to the same presenter call as Google ones, distinguished by type 2.
        presenter?.socialLogin(token, 2)
    }

    private fun onGoogleClick(view: View) {
        SsoUtils.startRevealFromView(googleButton)
        // Locks on the fragment while checking isGoogleEnabled and launching the sign-in intent
        // through signInLauncher.
        synchronized(this) {
            if (isGoogleEnabled) {
                GoogleSignIn.getLastSignedInAccount(requireContext())

                val signInIntent = googleSignInClient?.signInIntent
                signInLauncher.launch(signInIntent)
            } else {
                showErrorMessage("google web client id not provided")
            }
        }

    }

    private fun onFacebookClick(view: View) {
        SsoUtils.startRevealFromView(facebookButton)
        startFacebookLogin()

    }
    private fun onErrorCloseClick(view: View) {
        errorText?.visibility = View.GONE
    }

    /**
     * Leaving the field validates any non-empty text through the presenter; entering it hides the
     * current error.
     */
    private fun onEmailFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (emailEdit?.text.toString().length > 0) {
                val email = emailEdit?.text.toString().trim()
                val phoneNumberIndex = picker?.selectedCountryCodeWithPlus
                presenter?.validateInput(email, phoneNumberIndex)
            }
        } else {
            errorText?.visibility = View.GONE
        }
    }

    /**
     * Validates on Next, Done or Previous, and returns false so the keyboard action still runs its
     * default behaviour.
     */
    private fun onEmailEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            if (emailEdit?.text.toString().length > 0) {
                val email = emailEdit?.text.toString().trim()
                val phoneNumberIndex = picker?.selectedCountryCodeWithPlus
                presenter?.validateInput(email, phoneNumberIndex)
            }
        }
        return false
    }

    /**
     * An invalid result shows the fixed message; a valid one clears the text and hides the view.
     */
    override fun updateEmailError(isValid: Boolean) {
        if (!isValid) {
            errorText?.text = "Please enter a valid email or phone number"
            errorText?.visibility = View.VISIBLE
        } else if (!isValid)
            return

        else {
            errorText?.text = ""
            errorText?.visibility = View.GONE
        }
    }

    /**
     * Ignores data and isPhone and stores the identifier with the picker's current code through
     * the isClientId=true branch, which leads to the OTP screen.
     */
    override fun gotoConfirmOTP(identifier: String?, data: Any?, isPhone: Boolean) {
        storeAuthResult(identifier, picker?.selectedCountryCodeWithPlus, true)
    }

    override fun onOtpSignInSuccess(phone: String?, countryCode: String?, callSignup: Boolean) {
        storeAuthResult(phone, countryCode, true)
    }

    /** The "create account" link: the keyboard goes before the screen changes. */
    fun handleLinkClick() {
        hideKeyboard()
    }

    override fun storeAuthResult(str1: String?, str2: String?, isClientId: Boolean) {
        if (!isClientId) {
            LocalDataSource.getInstance()?.clientHash=true
            LocalDataSource.getInstance()?.packageName=str1
            callbacks?.showPasswordScreen()
        } else {
            LocalDataSource.getInstance()?.clientHash=false
            LocalDataSource.getInstance()?.certificateFingerprint=str1
            LocalDataSource.getInstance()?.clientId=str2
            callbacks?.showOtpScreen()
        }
    }

    override fun onDestroy() {
        callbacks = null
        super.onDestroy()
    }

    /**
     * Drops these view references so the fragment does not keep the destroyed view hierarchy alive
     * across a back-stack trip.
     */
    override fun onDestroyView() {
        continueButton = null
        emailEdit = null
        pickerLayout = null
        facebookButton = null
        googleButton = null
        picker = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Saved here, while the picker still exists, because onDestroyView later nulls it.
        countryNameCode = picker?.selectedCountryNameCode
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
     * malformed colour in the UI model fails here.
     */
    override fun applyUi(ui: ModelSsoUI?) {
       // A UI model without a color leaves the button's own color.
       ui?.colorPrimary?.let { primary ->
        val primaryColorInt = Color.parseColor(primary)
        continueButton?.setBackgroundColor(primaryColorInt)
        // Ripple colour is applied after the background so the button's pressed state matches the
        // new primary colour.
        continueButton?.let { applyRippleColor(it) }
        progressBar?.indeterminateTintList = ColorStateList.valueOf(primaryColorInt)
        }

        ui?.colorOnPrimary?.let { continueButton?.setTextColor(Color.parseColor(it)) }

        createAccountHint?.context?.let { context ->
            val baseText = context.resources?.getString(R.string.don_t_have_an_account)
            // The "create account" link is built only when a UI model exists and its linkColor
            // converts to an int; otherwise the hint keeps its layout text.
            if (baseText != null && ui != null)
            {
                val linkColorInt = ui.linkColor?.toInt()
                if (linkColorInt != null) {
                    val authHintTextView = createAccountHint
                    val clickableSpanText = context.resources.getString(R.string.create_account)

                    val spannableBuilder = SpannableStringBuilder(baseText)
                    // Spans are set on the standalone SpannableString, so the range 0..length
                    // covers only the link words and stays on them after appending.
                    val clickableSpan = SpannableString(clickableSpanText).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
                        setSpan(PasswordLinkSpan(this@SignInOtpFragment), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(ForegroundColorSpan(linkColorInt), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // Apply foreground color
                    }
                    // The result reads as the base sentence, three spaces, then the bold,
                    // coloured, clickable link text.
                    spannableBuilder.append("   ")
                    spannableBuilder.append(clickableSpan)

                    // Apply to TextView
                    authHintTextView?.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
                    // Without LinkMovementMethod, taps would not reach PasswordLinkSpan.
                    authHintTextView?.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }


    }
}
