/*
 * Hosts the sign-in, registration and profile-edit screens as fragments in R.id.frameLayout and
 * routes the callbacks of those screens to the next one. onCreate styles the window and theme from
 * currentSsoUi, copies the bundled client JSON and the app's signing-certificate SHA-1 into
 * SSO.activity(), then picks the first screen: the mandatory-field edit flow through
 * navigateFromEdit, registration when the "isregister" extra is present, or LoginHomeFragment.
 * Most open methods build an argument Bundle and go through addFragment, which keys fragments by
 * class name, so asking for a screen type already present reuses it instead of stacking a second
 * copy. Values that several screens share, such as the e-mail, mobile number and country code,
 * also travel through LocalDataSource.getInstance().
 */
package com.miteria.ssolib.ui.activity.login

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.miteria.ssolib.ChangeEmailFragment
import com.miteria.ssolib.ChangeMobileFragment
import com.miteria.ssolib.ChangePasswordFragment
import com.miteria.ssolib.CrashHandler
import com.miteria.ssolib.EmailVerificationFragment
import com.miteria.ssolib.EmailVerificationFragment2
import com.miteria.ssolib.ForgotPasswordFragment
import com.miteria.ssolib.ForgotPasswordListener
import com.miteria.ssolib.LinkCallback
import com.miteria.ssolib.LocalDataSource
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.MobileVerificationFragment
import com.miteria.ssolib.MobileVerificationFragment2
import com.miteria.ssolib.NavigationCallbacks
import com.miteria.ssolib.R
import com.miteria.ssolib.RegisterMobileFragment
import com.miteria.ssolib.RegistrationNameFragment
import com.miteria.ssolib.RegistrationStep1Fragment
import com.miteria.ssolib.SSO
import com.miteria.ssolib.SetPasswordFragment
import com.miteria.ssolib.SignInOtpFragment
import com.miteria.ssolib.SsoResultListener
import com.miteria.ssolib.SsoUtils
import com.miteria.ssolib.VerifyAuthCodeFragment
import com.miteria.ssolib.navigateFromEdit
import com.miteria.ssolib.Model.Client.ModelClient
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Model.User
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.FileUtils
import com.miteria.ssolib.Util.GsonUtils
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.visible
import com.miteria.ssolib.ui.activity.base.BaseActivity

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the listener interfaces of the hosted fragments, so those fragments call back into
 * this activity; the callbacks map onto the open methods, addFragment, navigateBack or
 * navigateFromEdit.
 */
class LoginActivity : BaseActivity(), SsoResultListener, ForgotPasswordListener,
    NavigationCallbacks, LinkCallback, ChangeEmailFragment.OnEmailSubmitListener, ChangeMobileFragment.ChangeListener {

    /**
     * Supplies the sub and name used by the edit pages in openPage, onEmailSubmitted and
     * onChangeRequested; while it is null those pages get a null userId.
     */
    var currentUser: User? = null
    var backButton: ImageView? = null
    private var clientConfig: ModelClient? = null
    private var logoImage: ImageView? = null
    var progressBar: ProgressBar? = null
    private var outerLayout: ConstraintLayout? = null
    /**
     * Holds each field named in the MANDATORY_FIELDS extra, mapped to false until
     * onMandatoryFieldUpdated sets it to true; it stays null when the extra is absent or empty.
     */
    var mandatoryFields: HashMap<SSOFields, Boolean>? = null
    /**
     * Written by applyUiConfig and setDarkTheme so that it follows the theme chosen there.
     */
    private var backgroundColor: String = "#222222"

    /**
     * Wires the eight images to their URL handlers, the logo to closing the activity and the back
     * arrow to navigateBack. It must run after setContentView and after logoImage and backButton
     * are looked up, because those two are read from the fields and a null field simply gets no
     * listener.
     */
    private fun setClickListeners(
        imgManorama: ImageView,
        img_onmanorama: ImageView,
        imgHorizan: ImageView,
        imgHelloAddress: ImageView,
        imgQuickKerala: ImageView,
        img_max: ImageView,
        img_yb: ImageView,
        imgNews: ImageView
    ) {
        imgManorama.setOnClickListener { onManoramaHomeClick(it) }
        img_onmanorama.setOnClickListener { onOnManoramaHomeClick(it) }

        imgHorizan.setOnClickListener { onHorizanHomeClick(it) }
        imgHelloAddress.setOnClickListener { onHelloAddressHomeClick(it) }
        imgQuickKerala.setOnClickListener { onQuickKeralaHomeClick(it) }

        imgNews.setOnClickListener { onNewsHomeClick(it) }
        img_max.setOnClickListener { onMaxHomeClick(it) }
        img_yb.setOnClickListener { onYbHomeClick(it) }

        logoImage?.setOnClickListener { onCloseClick(it) }
        backButton?.setOnClickListener { onBackClick(it) }

    }

    /**
     * Each URL handler reads its address from a string resource and passes it to openUrl with this
     * activity; the View argument is not used.
     */
    private fun onManoramaHomeClick(v: View) {
        val url = getString(R.string.sso_u_manorama_home)
        openUrl(this, url);
    }

    fun onPortalHomeClick(v: View) {
        val url = getString(R.string.sso_u_portal_home)
        openUrl(this, url);
    }

    private fun onOnManoramaHomeClick(v: View) {
        val url = getString(R.string.sso_u_onmanorama_home)
        openUrl(this, url);
    }

    private fun onHorizanHomeClick(v: View) {
        val url = getString(R.string.sso_u_horizan_home)
        openUrl(this, url);
    }

    private fun onQuickKeralaHomeClick(v: View) {
        val url = getString(R.string.sso_u_quick_kerala_home)
        openUrl(this, url);
    }

    fun onNewsHomeClick(v: View) {
        val url = getString(R.string.sso_u_news_home)
        openUrl(this, url);
    }

    fun onMaxHomeClick(v: View) {
        val url = getString(R.string.sso_u_max_home)
        openUrl(this, url);
    }

    fun onYbHomeClick(v: View) {
        val url = getString(R.string.sso_u_yb_home)
        openUrl(this, url);
    }

    /**
     * Finishes the activity, closing the whole flow whatever screens are on the back stack.
     */
    fun onCloseClick(v: View) {
        finish()
    }

    private fun onBackClick(v: View) {
        navigateBack()
    }

    private fun onHelloAddressHomeClick(v: View) {
        val url = getString(R.string.sso_u_hello_address_home)
        openUrl(this, url);
    }

    /**
     * Re-applies the theme and then recreates the activity, so onCreate runs again and rebuilds
     * the views and the first screen with the current UI settings.
     */
    override fun onDone() {
        applyUiConfig()
        recreate()
    }

    override fun onBackNavigation() {
        navigateBack()
    }

    /**
     * Styles the screen from currentSsoUi: loads the logo with Glide when one is set, tints the
     * bottom background drawable and the back arrow with colorPrimary, then picks the dark or
     * light theme. When currentSsoUi is null only the back arrow is hidden. Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot parse, so colorPrimary must be
     * a valid colour string.
     */
    private fun applyUiConfig() {

        backButton?.visible(false)
        Log.e("ansso:logo", "outside" + currentSsoUi)
        if (!currentSsoUi?.logo.isNullOrEmpty()) {
            Log.e("ansso:logo", "" + currentSsoUi?.logo)
            Glide.with(this).load(currentSsoUi?.logo).into(logoImage!!)
        }

        if (currentSsoUi != null) {
            val bg = findViewById<ImageView>(R.id.bottom_bg)
            val dr = ContextCompat.getDrawable(this, R.drawable.sso_bottom_bg)
            // The tint is applied only when colorPrimary is set; otherwise the drawable keeps its
            // own colours.
            currentSsoUi?.colorPrimary?.let { dr?.setTint(Color.parseColor(it)) }
            bg?.setImageDrawable(dr)
            if (currentSsoUi?.colorPrimary != null) {
                backButton?.setColorFilter(
                    Color.parseColor(currentSsoUi?.colorPrimary),
                    PorterDuff.Mode.SRC_IN
                )

            }
            // && binds tighter than ||, so the dark theme is chosen when the UI config says isDark
            // or when the system is in night mode; for example isDark false with night mode on
            // still calls setDarkTheme.
            if (currentSsoUi != null && currentSsoUi?.isDark == true || resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            ) {
                setDarkTheme()
            } else {
                backgroundColor = "#eeeeee"
                // The light branch sets isLoggedIn in LocalDataSource to false and setDarkTheme
                // sets it to true, so that flag follows the theme chosen here.
                LocalDataSource.getInstance().isLoggedIn = false
                outerLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.sso_white_bg))
            }
        }
    }

    /**
     * With exactly one entry left the activity finishes instead of popping it, which would
     * otherwise remove the last fragment and leave an empty frame; with zero or several entries
     * the default back handling runs.
     */
    override fun onBackPressed() {
        val backStackCount = supportFragmentManager.backStackEntryCount

        if (backStackCount == 1) {
            finish()
        }
        else
        {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, hence the two flag changes before the colour is set.
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(
                this@LoginActivity,
                R.color.sso_grey_hint_color_bg
            )
        }
        val weakActivity = WeakReference<Activity>(this)
        // Installs CrashHandler as the default handler for uncaught exceptions on threads of the
        // process that have no handler of their own, not just for this activity.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(weakActivity.get()))
        // loadSsoUi is called before any view exists; applyUiConfig, which reads currentSsoUi,
        // runs only after the views below are looked up.
        loadSsoUi(applicationContext)

        setContentView(R.layout.sso_activity_login)
        outerLayout = findViewById(R.id.outer_constraint)
        logoImage = findViewById(R.id.longLogo)
        backButton = findViewById(R.id.back)
        progressBar = findViewById(R.id.progress)

        // The !! makes these views required: if the layout lacks any of these ids, onCreate stops
        // with a NullPointerException.
        val imgManorama: ImageView = findViewById<ImageView>(R.id.imgManorama)!!
        val img_onmanorama: ImageView = findViewById<ImageView>(R.id.img_onmanorama)!!
        val imgHorizan: ImageView = findViewById<ImageView>(R.id.imgHorizan)!!
        val imgHelloAddress: ImageView = findViewById<ImageView>(R.id.imgHelloAddress)!!
        val imgQuickKerala: ImageView = findViewById<ImageView>(R.id.imgQuickKerala)!!
        val img_max: ImageView = findViewById<ImageView>(R.id.imgMax)!!
        val img_yb: ImageView = findViewById<ImageView>(R.id.imgYb)!!

        val imgNews: ImageView = findViewById<ImageView>(R.id.imgNews)!!

        // Runs before the click listeners are set and before the client config is read, and needs
        // the outer layout, logo and back arrow looked up above.
        applyUiConfig()
        setClickListeners(
            imgManorama,
            img_onmanorama,
            imgHorizan,
            imgHelloAddress,
            imgQuickKerala,
            img_max,
            img_yb,
            imgNews
        )

        // When the client JSON is present and non-empty it is parsed into ModelClient, and each
        // non-empty value is passed to SSO.activity(): client hash, client id, Google web client
        // id, Facebook id and Facebook client token. Empty or missing values are skipped, so
        // SSO.activity() gets no call for them.
        val config = FileUtils.loadClientJsonFile(applicationContext)
        if (config != null && config.isNotEmpty()) {
            val configModel = GsonUtils.getObjectFromJson(config, ModelClient::class.java)
                    as ModelClient
            clientConfig = configModel

            if (!clientConfig?.clientHash.isNullOrEmpty()) {
                SSO.activity()
                    .ClientHash(
                        clientConfig?.clientHash
                    )
            }
            if (!clientConfig?.clientId.isNullOrEmpty()) {
                SSO.activity()
                    .setClientid(
                        clientConfig?.clientId
                    )
            }
            if (clientConfig?.google != null && clientConfig?.google?.appId.isNullOrEmpty()
                    .not()
            ) {
                SSO.activity()
                    .GoogleWebClientId(
                        clientConfig?.google?.appId
                    )
            }
            if (clientConfig?.facebook != null && clientConfig?.facebook?.appId.isNullOrEmpty()
                    .not()
            ) {
                SSO.activity()
                    .FacebookId(clientConfig?.facebook?.appId)
            }
            // The Facebook appSecret from the JSON is the value passed as the Facebook client
            // token.
            if (clientConfig?.facebook != null && clientConfig?.facebook?.appSecret.isNullOrEmpty()
                    .not()
            ) {
                SSO.activity()
                    .FacebookClientToken(clientConfig?.facebook?.appSecret)
            }
        }
        // SHA-1 fingerprint of the app's signing certificate
        if (SSO.activity().sha1 == null) {
            val appContext = application
            // The SHA-1 is worked out only when SSO.activity() has none yet: the raw signature
            // bytes are parsed as an X.509 certificate, its encoded form is digested with SHA1 and
            // the digest goes through SsoUtils.toHex. A NameNotFoundException leaves packageInfo
            // null, in which case no SHA-1 is set.
            var signatures: String? = null
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = appContext.packageManager.getPackageInfo(
                    appContext.packageName,
                    PackageManager.GET_SIGNATURES
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            if (packageInfo != null) {
                // Only the first entry of the signatures array is used.
                val signature =
                    packageInfo.signatures!![0].toByteArray()
                val input: InputStream = ByteArrayInputStream(signature)
                var cf: CertificateFactory? = null
                try {
                    cf = CertificateFactory.getInstance("X509")
                } catch (e: CertificateException) {
                    e.printStackTrace()
                }
                var c: X509Certificate? = null
                try {
                    c = cf!!.generateCertificate(input) as X509Certificate
                } catch (e: CertificateException) {
                    e.printStackTrace()
                }
                try {
                    val md = MessageDigest.getInstance("SHA1")
                    val sha1 = md.digest(c!!.encoded)
                    signatures = SsoUtils.toHex(sha1)

                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                } catch (e: CertificateEncodingException) {
                    e.printStackTrace()
                }
            }
            // An empty or null result leaves SSO.activity() without a SHA-1 from this block.
            if (!signatures.isNullOrEmpty()) {
                SSO.activity().setSha1(
                    signatures
                )
            }
        }
        // The app's own package name is set only when SSO.activity() has none yet.
        if (SSO.activity().packageName == null) {
            val packageName = packageName
            if (!packageName.isNullOrEmpty()) {
                SSO.activity().setPackageName(
                    packageName
                )
            }
        }
        backButton?.visible(false)
        // Retrieve the string array extra
        val mandatoryFieldsCsv: Array<String>? = intent.getStringArrayExtra("MANDATORY_FIELDS")

        // Convert strings to enum values if the array is not null
        val mandatoryFields = mandatoryFieldsCsv?.map { SSOFields.valueOf(it) }

        // SSOFields.valueOf above throws IllegalArgumentException for any name that is not an enum
        // constant, so every entry of the extra must match one exactly. Unlike the branches below,
        // this one runs on every onCreate, including after recreate or a restored state; two
        // listed names give a map of two entries, both false.
        if (mandatoryFields?.isNotEmpty() == true) {
            // this is needed because the local list of the same name shadows the property.
            this.mandatoryFields = HashMap()
            mandatoryFields.forEach {
                this.mandatoryFields?.set(it, false)
            }
            progressBar?.visible(true)
            // The signed-in user's details decide the first field to complete; navigateFromEdit
            // hides the bar.
            CoroutineScope(Dispatchers.Main).launch { navigateFromEdit(this@LoginActivity) }
        } else if (savedInstanceState == null) {
            // Handle the case where no fields are required
            Log.d("MandatoryField", "No mandatory fields required.")

            // Open registration directly when the "isregister" extra is present
            if (intent.hasExtra("isregister")) {
                // Added with the class name as both tag and back-stack name, the same key that
                // addFragment later uses to find this screen again.
                val fr = supportFragmentManager.beginTransaction()
                val mainTabFragment = RegistrationStep1Fragment().apply {}
                val cls = RegistrationStep1Fragment::class.java.name
                fr.add(R.id.frameLayout, mainTabFragment, cls).run { addToBackStack(cls) }.run {
                    commit()
                }
            } else {
                val fr = supportFragmentManager.beginTransaction()
                val mainTabFragment = LoginHomeFragment().apply {}
                val cls = LoginHomeFragment::class.java.name
                // Pops back to an existing LoginHomeFragment entry when one is on the stack; a new
                // one is added only when neither the back-stack name nor the tag finds one.
                val popped = supportFragmentManager.popBackStackImmediate(cls, 0)
                if (!popped && supportFragmentManager.findFragmentByTag(cls) == null) {
                    fr.add(R.id.frameLayout, mainTabFragment, cls).run { addToBackStack(cls) }.run {
                        commit()
                    }
                }
            }
        }


        LoginPresenterImpl()
    }


    override fun onDestroy() {
        clientConfig = null
        currentSsoUi = null
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Opens mobile registration for the number already held in LocalDataSource, passing "register"
     * as from.
     */
    override fun openRegisterMobile(userId: String?) {
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("data", LocalDataSource.getInstance().mobileNumber)
        bundle.putBoolean("isFromLogin", false)
        bundle.putBoolean("isSocial", false)
        bundle.putString("from", "register")
        val fragment: Fragment = RegisterMobileFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * The e-mail and mobile one-time-code sign-in screens take their identifier from
     * LocalDataSource, so showOtpScreen stores it there before calling these.
     */
    override fun openEmailOtpSignIn() {
        val bundle = Bundle()
        bundle.putString("data", LocalDataSource.getInstance().email)
        bundle.putString("from", "sign_in_otp")
        val fragment: Fragment = EmailVerificationFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    override fun openLoginHome() {
        addFragment(LoginHomeFragment(), true)
    }

    override fun openMobileOtpSignIn() {
        val bundle = Bundle()
        bundle.putString("data", LocalDataSource.getInstance().mobileNumber)
        bundle.putString("from", "sign_in_otp")
        val fragment: Fragment = MobileVerificationFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * Marks the flow as e-mail verification in LocalDataSource before opening the first
     * registration step.
     */
    override fun startEmailRegistration() {
        LocalDataSource.getInstance().isEmailVerification = true
        addFragment(RegistrationStep1Fragment(), true)
    }

    // Registration3 and ResetPasswordFragment pop one extra step from the back stack
    override fun navigateBack() {
        // The top entry's name is compared with the Registration3 class name string and with
        // ChangePasswordFragment's class name. For example, with entries [LoginHome,
        // ForgotPassword, ChangePassword] two pops are queued and LoginHome is shown again; with
        // only [LoginHome] on top of a non-matching name the activity finishes instead.
        // popBackStack is asynchronous, so both queued pops run after this method returns.
        val fragmentManager = supportFragmentManager
        if (fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name.equals(
                "com.miteria.ssolib.ui.fragments.registration.registration3Password.Registration3", false
            ) || fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name.equals(
                ChangePasswordFragment::class.java.name, false
            )
        ) {
            fragmentManager.popBackStack()
        } else if (fragmentManager.backStackEntryCount <= 1) {
            finish()
            return
        }
        fragmentManager.popBackStack()
    }

    /**
     * Gives the outer layout the dark background and sets isLoggedIn in LocalDataSource to true.
     */
    private fun setDarkTheme() {
        backgroundColor = "#222222"
        Logger.e("sso", " switchTheme(true)")
        LocalDataSource.getInstance().isLoggedIn = true
        outerLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_ssobg))
    }

    /**
     * Opens mobile verification for the number held in LocalDataSource; from is passed through
     * unchanged and isFromLogin is false, unlike in openMobileOtp.
     */
    override fun openMobileVerification(userId: String?, from: String?) {
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("data", LocalDataSource.getInstance().mobileNumber)
        bundle.putBoolean("isFromLogin", false)
        bundle.putBoolean("isSocial", false)
        bundle.putString("from", from)
        val fragment: Fragment = MobileVerificationFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * Does nothing when userId is null.
     */
    override fun openEmailVerification(userId: String?) {
        if (userId != null) {
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("data", LocalDataSource.getInstance().email)
            bundle.putBoolean("isFromLogin", false)
            bundle.putBoolean("isSocial", false)
            bundle.putString("from", "register")
            val fragment: Fragment = EmailVerificationFragment()
            fragment.arguments = bundle
            addFragment(fragment, true)
        }
    }

    override fun openRegisterPage() {
        addFragment(RegistrationStep1Fragment(), true)
    }

    /**
     * Without isOtp, EmailVerificationFragment2 gets userId and the address under "email"; with
     * isOtp, VerifyAuthCodeFragment gets the same two values plus isMobile false and the
     * primaryField passed in.
     */
    override fun openEmailCodeVerification(
        userId: String?,
        value: String?,
        primaryField: String?,
        isOtp: Boolean
    ) {
        if (!isOtp) {
            val fragment: Fragment = EmailVerificationFragment2()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("email", value)
            fragment.arguments = bundle
            addFragment(fragment, true)
        } else {
            val fragment: Fragment = VerifyAuthCodeFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("email", value)
            bundle.putBoolean("isMobile", false)
            bundle.putString("primaryField", primaryField)
            fragment.arguments = bundle
            addFragment(fragment, true)
        }
    }

    /**
     * The password reaches the name step only through the argument Bundle.
     */
    override fun openNameEntry(userId: String?, password: String) {
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("password", password)
        bundle.putString("from", "register")
        val fragment: Fragment = RegistrationNameFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * Opens ChangeMobileFragment in registration mode, with the masked number shown as given.
     */
    override fun openMobileEntry(userId: String?, masked: String?) {
        val fragment: Fragment = ChangeMobileFragment()
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("masked", masked)
        bundle.putBoolean("is_from_social", false)
        bundle.putString("from", "register")
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * The e-mail is stored in LocalDataSource as well as in the Bundle, so later screens that read
     * LocalDataSource see this address.
     */
    override fun openEmailOtp(
        userId: String?,
        email: String?,
        isFromLogin: Boolean,
        isSocial: Boolean,
        from: String?
    ) {
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("data", email)
        bundle.putString("from", from)
        LocalDataSource.getInstance().email = email
        bundle.putBoolean("isFromLogin", isFromLogin)
        bundle.putBoolean("isSocial", isSocial)
        val fragment: Fragment = EmailVerificationFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    /**
     * Stores the number and calling code in LocalDataSource before opening the code screen;
     * isFromLogin is always true here, whatever the caller.
     */
    override fun openMobileOtp(
        userId: String?,
        mobile: String?,
        countryCode: String?,
        isSocial: Boolean,
        from: String?
    ) {
        Logger.e("sso:where", "isSocial:$isSocial")
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("data", mobile)
        bundle.putString("from", from)
        LocalDataSource.getInstance().mobileNumber = mobile
        LocalDataSource.getInstance().countryCode = countryCode
        bundle.putBoolean("isFromLogin", true)
        bundle.putBoolean("isSocial", isSocial)
        val fragment: Fragment = MobileVerificationFragment()
        fragment.arguments = bundle
        addFragment(fragment, true)
    }

    override fun openChangePassword(ap: ChangePasswordFragment) {
        addFragment(ap, true)
    }

    override fun openSetPassword(ap: SetPasswordFragment) {
        addFragment(ap, true)
    }

    /**
     * Marks the field done and runs navigateFromEdit again. A field not listed in the extra is
     * added to the map as true; when the map is null, because no mandatory fields were asked for,
     * the put is skipped.
     */
    override fun onMandatoryFieldUpdated(field: SSOFields) {
        mandatoryFields?.put(field, true)
        // On to the next field still to complete; with none left, navigateFromEdit hands the
        // refreshed token to the callback and finishes.
        progressBar?.visible(true)
        CoroutineScope(Dispatchers.Main).launch { navigateFromEdit(this@LoginActivity) }
    }

    /**
     * Maps a page key to a screen. The three edit pages take their userId from currentUser and are
     * added without a back-stack entry, so addFragment can find them again only by tag.
     * "sign_in_otp", "register" and "forgotPass" go on the back stack, and null or any other key
     * does nothing.
     */
    override fun openPage(page: String?) {
        val fragment = when (page) {
            "change_name" -> {
                val bundle = Bundle()
                bundle.putString("userId", currentUser?.sub)
                bundle.putString("name", currentUser?.name)
                bundle.putString("from", "change_name")
                val nameFragment: Fragment = RegistrationNameFragment()
                nameFragment.arguments = bundle
                addFragment(nameFragment, false)
                return
            }
            "sign_in_otp" -> SignInOtpFragment()
            "change_mobile" -> {
                val userId = currentUser?.sub
                val mobileFragment: Fragment = ChangeMobileFragment()
                val bundle = Bundle()
                bundle.putString("userId", userId)
                bundle.putString("masked", "")
                bundle.putBoolean("is_from_social", false)
                bundle.putString("from", "edit_phone")
                mobileFragment.arguments = bundle
                addFragment(mobileFragment, false)
                return
            }
            "register" -> RegistrationStep1Fragment()
            "forgotPass" -> ForgotPasswordFragment()
            "change_email" -> {
                val userId = currentUser?.sub
                val emailFragment: Fragment = ChangeEmailFragment()
                val bundle = Bundle()
                bundle.putString("userId", userId)
                bundle.putString("masked", "")
                bundle.putBoolean("is_from_social", false)
                bundle.putString("from", "edit_email")
                emailFragment.arguments = bundle
                addFragment(emailFragment, false)
                return
            }
            else -> return
        }
        addFragment(fragment, true)
    }

    override fun navigateToRegistration() {
        addFragment(RegistrationStep1Fragment(), true)
    }

    override fun openMobileCodeVerification(
        userId: String?,
        value: String?,
        countryCode: String?,
        mobile: String?,
        isOtp: Boolean
    ) {
        // Without isOtp, MobileVerificationFragment2 opens and a null userId becomes an empty
        // string. With isOtp, VerifyAuthCodeFragment gets value under "Otp" and a primaryField of
        // countryCode followed by mobile; for example "+44" and "7700900123" give "+447700900123".
        if (!isOtp) {
            val newUserId = userId ?: ""
            val fragment: Fragment = MobileVerificationFragment2()
            val bundle = Bundle()
            bundle.putString("userId", newUserId)
            bundle.putString("countryCode", countryCode)
            bundle.putString("mobile_number", value)
            println("new userId $newUserId")
            fragment.arguments = bundle
            addFragment(fragment, true)
        } else {
            val primaryField = "$countryCode$mobile"
            val fragment: Fragment = VerifyAuthCodeFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("Otp", value)
            bundle.putBoolean("isMobile", true)
            bundle.putString("primaryField", primaryField)
            fragment.arguments = bundle
            addFragment(fragment, true)
        }
    }

    /**
     * Keeps the UI in currentSsoUi after the base class has applied it; applyUiConfig reads it
     * from there.
     */
    override fun applySsoUi(ui: ModelSsoUI?) {
        super.applySsoUi(ui)
        currentSsoUi = ui
    }

    /** Opens the page a screen asks for: "sign_in_otp", "register", "forgotPass", … */
    override fun onMessage(message: String?) {
        openPage(message)
    }

    /**
     * Passes the arguments on in the same order, so firstOption becomes hasPassword, secondOption
     * hasWhatsApp, firstValue userName, secondValue email and thirdOption isEmail.
     */
    override fun forwardLoginOptions(
        firstOption: Boolean,
        secondOption: Boolean,
        firstValue: String?,
        secondValue: String?,
        thirdOption: Boolean
    ) {
        handleVerifyResult(firstOption, secondOption, firstValue, secondValue, thirdOption)
    }

    /**
     * The sign-in options of the user found for the entered identifier: a password sign-in for
     * [userName] when the account has a password, else a one-time code.
     */
    fun handleVerifyResult(
        hasPassword: Boolean,
        hasWhatsApp: Boolean,
        userName: String?,
        email: String?,
        isEmail: Boolean
    ) {
        if (hasPassword) {
            LocalDataSource.getInstance().clientHash = isEmail
            LocalDataSource.getInstance().packageName = userName
            openLoginHome()
        } else {
            openPage("sign_in_otp")
        }
    }

    override fun continueLogin(email: String?) {
        openLoginHome()
    }

    override fun continueRegistration(email: String?, from: String?) {
        if (email != null && email.contains("@")) {
            openEmailOtp(null, email, false, false, from)
        } else {
            openMobileOtp(null, email, LocalDataSource.getInstance().clientId, false, from)
        }
    }

    /** The "create account" link of the one-time-code screen. */
    override fun onLinkClicked() {
        openRegisterPage()
    }

    /** The identifier entered on the one-time-code screen gets a code: open its code entry. */
    override fun showOtpScreen() {
        // The same "@" rule as in continueRegistration decides between the e-mail and mobile code
        // screens.
        val identifier = LocalDataSource.getInstance().certificateFingerprint
        if (identifier != null && identifier.contains("@")) {
            LocalDataSource.getInstance().email = identifier
            openEmailOtpSignIn()
        } else {
            LocalDataSource.getInstance().mobileNumber = identifier
            LocalDataSource.getInstance().countryCode = LocalDataSource.getInstance().clientId
            openMobileOtpSignIn()
        }
    }

    override fun showPasswordScreen() {
        openLoginHome()
    }

    /** The reset code was accepted: open the new-password screen for the user. */
    override fun onPinVerified(userId: String?, pin: String?, email: String?, isForgotPassword: Boolean) {
        // Goes through openChangePassword, so a later navigateBack pops this screen together with
        // the one below it.
        val fragment = ChangePasswordFragment()
        val bundle = Bundle()
        bundle.putString("userId", userId)
        bundle.putString("otp", pin)
        bundle.putString("email", email)
        bundle.putBoolean("isForgotPassword", isForgotPassword)
        fragment.arguments = bundle
        openChangePassword(fragment)
    }

    override fun onForgotPasswordClick() {
        openPage("forgotPass")
    }

    /** The "create account" link of the forgotten-password screen. */
    override fun onSignUpClick() {
        openRegisterPage()
    }

    /** The change-number screen of a number being verified. */
    override fun openChangeMobile(fragment: ChangeMobileFragment?) {
        // A null fragment is ignored.
        fragment?.let { addFragment(it, true) }
    }

    /** The e-mail address entered on the edit flow's change screen gets its code. */
    override fun onEmailSubmitted(email: String) {
        openEmailOtp(currentUser?.sub, email, false, false, "edit_email")
    }

    /** The mobile number entered on the edit flow's change screen gets its code. */
    override fun onChangeRequested(mobile: String, countryCode: String?) {
        // The number is passed as both value and mobile with isOtp false, so
        // MobileVerificationFragment2 opens with it as mobile_number.
        openMobileCodeVerification(currentUser?.sub, mobile, countryCode, mobile, false)
    }

    override fun onVerificationRequired(
        isEmail: Boolean,
        isMobile: Boolean,
        userId: String?,
        value: String?,
        isSocial: Boolean
    ) {
        // For non-social accounts each true flag opens its code screen; with both true the e-mail
        // screen is added first, then the mobile one, and isEmailVerification ends false. Social
        // accounts get ChangeMobileFragment with value as the masked number, whatever the flags.
        if (!isSocial) {
            if (isEmail) {
                openEmailOtp(userId, value, false, false, "verify")
                LocalDataSource.getInstance().isEmailVerification = true
            }
            if (isMobile) {
                // The same value is passed as the mobile number here, with the calling code that
                // the sign-in's "mobile_unverified" answer stored under redirectUri.
                openMobileOtp(userId, value, LocalDataSource.getInstance().redirectUri, false, "verify")
                LocalDataSource.getInstance().isEmailVerification = false
            }
        } else {
            LocalDataSource.getInstance().isEmailVerification = false
            val fragment: Fragment = ChangeMobileFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            bundle.putString("masked", value)
            bundle.putBoolean("is_from_social", isSocial)
            bundle.putString("from", "verify")
            fragment.arguments = bundle
            addFragment(fragment, true)
        }
    }

    // Adds the fragment unless an instance with the same tag is already present
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        val name = fragment.javaClass.name
        val fragmentManager = supportFragmentManager
        // popBackStackImmediate with flags 0 pops every entry above the newest one with this name
        // and leaves that entry on top. For example, [LoginHome, RegistrationStep1,
        // EmailVerification] plus a new RegistrationStep1Fragment pops EmailVerification, and the
        // new instance with its arguments is dropped. Fragments added without a back-stack entry
        // are found by tag only.
        if (!fragmentManager.popBackStackImmediate(name, 0) && fragmentManager.findFragmentByTag(name) == null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.frameLayout, fragment, name)
            if (addToBackStack) {
                transaction.addToBackStack(name)
            }
            // commitAllowingStateLoss lets this run after the state has been saved, at the cost
            // that the transaction can be lost if the activity is later restored from that state.
            transaction.commitAllowingStateLoss()
        }
    }
}
