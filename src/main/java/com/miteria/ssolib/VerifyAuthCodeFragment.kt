/*
 * A screen that asks the user for the code sent to their email, checks it through SsoPresenter and
 * passes the result to the host activity. onCreate reads userId and email from the arguments.
 * onCreateView then binds the views, styles them, builds the email message with a tappable "Edit
 * Email" part, creates the presenter and only then wires the input and button handlers. The
 * presenter answers through the VerifyAuthCodeView callbacks showCodeValidity, onUserIdReceived
 * and success. success forwards the user id, the trimmed code and the email to the
 * ForgotPasswordListener set in onAttach.
 */
package com.miteria.ssolib

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.Logger

class VerifyAuthCodeFragment : BaseSsoFragment(), VerifyAuthCodeView {

    /**
     * Stays null until onCreateView, and the handlers dereference it with !!, so they must not run
     * before the view is created.
     */
    private var presenter: SsoPresenter? = null
    /**
     * Stays null when the host activity does not implement ForgotPasswordListener, and then
     * success() does nothing.
     */
    internal var listener: ForgotPasswordListener? = null
    private var textViewEmail: TextView? = null
    private var buttonResend: MaterialButton? = null
    private var textViewError: MaterialTextView? = null
    private var editTextCode: EditText? = null
    private var buttonVerify: MaterialButton? = null
    private var progressBar: ProgressBar? = null
    /**
     * Null until applyUi receives a link color; while null, the Edit Email text gets bold but no
     * color span.
     */
    private var linkColor: Int? = null
    /**
     * Starts as an empty string, becomes the "userId" argument in onCreate (null if absent) and
     * can later be replaced by onUserIdReceived.
     */
    private var userId: String? = ""
    private var email: String? = ""

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // arguments?.getString gives null when there are no arguments or the key is missing.
            this.userId = arguments?.getString("userId")
            this.email = arguments?.getString("email")
        }catch (e: Exception){
        }
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val verifyAuthCodeLayout = inflater.inflate(
            R.layout.sso_verify_auth_code_1,
            container,
            false
        )

        val textViewVerify: TextView? = verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewVerify)
        textViewEmail = verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewemail)
        val textViewspam : TextView? = verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewspam)
        val textViewactivation: TextView? = verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewactivation)
        val textViewlogo: ImageView? = verifyAuthCodeLayout.findViewById<ImageView?>(R.id.longLogo)
        val textViewBack: TextView?  = verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewBack)

        verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewVerify)
        textViewEmail = verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewemail)
        verifyAuthCodeLayout.findViewById<TextView?>(R.id.textViewactivation)

        //getting views
        buttonResend = verifyAuthCodeLayout.findViewById<MaterialButton?>(R.id.buttonResend)
        val tilEmail: MaterialTextView? = verifyAuthCodeLayout.findViewById<MaterialTextView?>(R.id.TilEmail)
        editTextCode = verifyAuthCodeLayout.findViewById<EditText?>(R.id.Edemail)
        buttonVerify = verifyAuthCodeLayout.findViewById<MaterialButton?>(R.id.buttonVerify)
        textViewError = verifyAuthCodeLayout.findViewById<MaterialTextView?>(R.id.errorEdit)
        progressBar = verifyAuthCodeLayout.findViewById<ProgressBar?>(R.id.progress)

        // Whether linkColor is already set before the message below is built depends on this
        // styling step running first.
        if (activity != null){
            val context = getActivity()?.applicationContext
            applyUiConfig()
        }

        /*showing the email in bold, followed by a clickable "Edit Email" link*/
        textViewEmail?.apply {
            // The message is only built when an email is known; otherwise the view keeps its
            // layout text.
            email?.let { userEmail ->
                val  text1= getString(R.string.we_have_sent_email1)
                val  verify= getString(R.string.otp_email1)
                val  text21= "$text1 $userEmail. $verify Edit Email"
                // The indices below are taken from the parsed text rather than text21, because
                // HTML parsing can collapse whitespace and decode entities.
                val wordToSpan: Spanned = HtmlCompat.fromHtml(text21, HtmlCompat.FROM_HTML_MODE_LEGACY)
                val spannable = SpannableString(wordToSpan)
                val startEmail = wordToSpan.indexOf("Edit Email")
                // 10 is the length of "Edit Email"; if indexOf returns 40, the spans cover
                // characters 40 to 49.
                val endEmail = startEmail + 10

                spannable.setSpan(EditEmailSpan(this@VerifyAuthCodeFragment),startEmail,endEmail,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val boldStyle: StyleSpan = StyleSpan(Typeface.BOLD)
                spannable.setSpan(boldStyle,startEmail,endEmail,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Finds the first occurrence of the email in the parsed text, so the email part
                // gets bold while the "Edit Email" part gets bold plus the optional link color.
                val startIndexEmail = wordToSpan.indexOf(userEmail)
                val lengthEmail = userEmail.length
                val endIndexEmail = startIndexEmail + lengthEmail
                Logger.e("sso","startIndexEmail:$startIndexEmail")
                val boldStyleEmail: StyleSpan = StyleSpan(Typeface.BOLD)
                spannable.setSpan(boldStyleEmail, startIndexEmail,endIndexEmail,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                linkColor?.let {
                    val foregroundColorSpan = ForegroundColorSpan(it)
                    spannable.setSpan(foregroundColorSpan,startEmail,endEmail,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                this.text = spannable
                // Without this movement method, taps on spans such as EditEmailSpan would not
                // reach them.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /*presenter and listeners*/
        presenter = SsoPresenter(this)
        // Runs after the presenter is created, because every handler it wires calls into the
        // presenter.
        setListeners()
        return verifyAuthCodeLayout
    }

    override
    fun applyUi(ui: ModelSsoUI?) {
        //color
        ui?.colorPrimary?.let {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as an empty value; "#1A73E8" parses.
            val myMutableColor = Color.parseColor(it)
            buttonVerify?.setBackgroundColor(myMutableColor)
            buttonVerify?.let { it1 -> applyRippleColor(it1) }
            progressBar?.indeterminateTintList = ColorStateList.valueOf(myMutableColor)
        }

        //text
        ui?.colorOnPrimary?.let {
            val myMutableColor = Color.parseColor(it)
            buttonVerify?.setTextColor(myMutableColor)
        }

        // The color is stored as well, so it can tint the Edit Email span when the message is
        // built after this call.
        ui?.linkColor?.toInt()?.let {
            buttonResend?.setTextColor(it)
            linkColor = it
        }
    }

    override
    fun onUserIdReceived(
        userId: String?,
        headerString: String?,
    ) {
        // Replaces the id taken from the arguments; onVerifyClick and success use whichever value
        // arrived last.
        this.userId = userId
    }

    override
    /**
     * A valid result hides the error line. An invalid result shows it with a fixed message.
     */
    fun showCodeValidity(valid: Boolean){
        if(valid) {
            textViewError?.visibility = View.GONE
        }else{
            textViewError?.visibility = View.VISIBLE
        }

        if(!valid){
            textViewError?.text = "Please enter a valid code"
        }
    }

    private
    fun setListeners() {
        editTextCode?.setOnClickListener(View.OnClickListener {
            textViewError?.visibility = View.GONE
        })
        // Gaining focus clears the error, and losing focus validates the code.
        editTextCode?.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus -> this.onCodeFocusChanged(v, hasFocus) })
        editTextCode?.setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->
                this.onCodeEditorAction(
                    v,
                    actionId,
                    event
                )
            })

        buttonVerify?.setOnClickListener(View.OnClickListener { v -> this.onVerifyClick(v) })
        buttonResend?.setOnClickListener(View.OnClickListener { v -> this.onResendClick(v) })
    }

    override
    fun success() {
        listener?.let {
            // Uses the same trim as onVerifyClick, dropping spaces and control characters (every
            // char up to ' '), so the listener receives the code in the form that was sent for
            // checking.
            val verifyPinString = editTextCode!!.text.toString().trim { c -> c <= ' ' }
            it.onPinVerified(userId, verifyPinString, email, true)
        }
    }

    private
    fun onCodeFocusChanged(view: View?, hasFocus: Boolean) {
        if(hasFocus){
            textViewError?.visibility = View.GONE
            textViewError?.text = null
            return
        }
        // An empty field is not validated on blur, so leaving it blank shows no error here.
        if (editTextCode?.text.toString().length > 0){
            presenter!!.validateInput(editTextCode?.text.toString().trim { it <= ' ' })
        }
    }

    private
    fun onCodeEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Next, Done and Previous all trigger validation, and the handler returns false in every
        // case so the keyboard's default action still happens.
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_PREVIOUS
        ) {
            if (editTextCode?.text.toString().length > 0){
                presenter!!.validateInput(editTextCode?.text.toString().trim { it <= ' ' })
            }
            return false
        }
        return false
    }

    /**
     * Clears both visibility and text, matching what gaining focus does.
     */
    fun onErrorDismissClick(view: View) {
        textViewError?.visibility = View.GONE
        textViewError?.text = null
    }

    private
    fun onVerifyClick(view: View) {
        // For example, " 1234\n" becomes "1234".
        val userPin = editTextCode?.text.toString().trim { it <= ' ' }

        if (presenter!!.validateInput(userPin)) {
            // Guards against a second tap before the request is sent.
            SsoUtils.preventDoubleClick(buttonVerify)
            if (isNetworkAvailable) {
                // userId must be non-null here, or the !! throws.
                presenter?.verifyCode(userPin, userId!!)
            }
            // The keyboard is hidden even when no request was sent because the network was
            // unavailable.
            hideKeyboard()
        } else {
            val code = (editTextCode?.text).toString().trim()
            // For non-empty input that fails validation, this branch shows nothing itself.
            if (code.isEmpty()){
                showCodeValidity(false)
            }
        }
    }

    private
    fun onResendClick(view: View) {
        // Offline taps do nothing at all, not even the double-click guard, and no resend happens
        // when email is null.
        if (isNetworkAvailable) {
            SsoUtils.preventDoubleClick(buttonResend)
            email?.let {
                presenter?.resendCode(it)
            }
        }
    }

    override
    fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // A host that does not implement the interface is tolerated; the cast failure is
            // caught and listener stays null.
            this.listener = activity as ForgotPasswordListener
        } catch (e: ClassCastException) {
            // the host activity does not implement the listener
        }
    }

    override
    fun onDestroy() {
        // Cleared so that no result is forwarded after the fragment is destroyed.
        listener = null
        userId = null
        email = null
        super.onDestroy()
    }

    override
    fun onDestroyView() {
        // View references are dropped here because the fragment instance can outlive its view, for
        // example on the back stack.
        textViewEmail = null
        buttonResend = null
        editTextCode = null
        buttonVerify = null
        super.onDestroyView()
    }
}
