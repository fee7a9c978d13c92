package com.miteria.ssolib

import androidx.fragment.app.Fragment
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.ui.activity.login.LoginActivity

/** The login activity that shows the screen of [presenter], if any. */
private fun loginActivityOf(presenter: SsoBasePresenter<*>): LoginActivity? =
    (presenter.view as? Fragment)?.activity as? LoginActivity

/** "Verify now" for an unverified e-mail address: opens its verification. */
class EmailVerifyCallback(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?,
    private val email: String?
) : DialogPattern.CommonCallBack {
    /**
     * Does nothing when the presenter's view is not a fragment of a LoginActivity, as when the
     * fragment is detached and its activity is null.
     */
    override fun onPositiveClick() {
        // The flags mark e-mail, not mobile, and not social; the address is passed as the value.
        loginActivityOf(presenter)?.onVerificationRequired(true, false, userId, email, false)
    }

    /**
     * The negative button takes no action here.
     */
    override fun onNegativeClick() {}
}

/** "Verify now" for an unverified mobile number: opens its verification. */
class MobileVerifyCallback(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?,
    private val mobile: String?
) : DialogPattern.CommonCallBack {
    override fun onPositiveClick() {
        loginActivityOf(presenter)?.onVerificationRequired(false, true, userId, mobile, false)
    }

    override fun onNegativeClick() {}
}

/** "Add now" when the account has no mobile number: opens the mobile number entry. */
class AddMobileCallback(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?
) : DialogPattern.CommonCallBack {
    override fun onPositiveClick() {
        // An empty masked value, since the account has no number to show.
        loginActivityOf(presenter)?.openMobileEntry(userId, "")
    }

    override fun onNegativeClick() {}
}

/** "Add now" when the account has no e-mail address: opens the e-mail verification. */
class AddEmailCallback(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?
) : DialogPattern.CommonCallBack {
    override fun onPositiveClick() {
        loginActivityOf(presenter)?.openEmailVerification(userId)
    }

    override fun onNegativeClick() {}
}

/** "Add now" after a social sign-in of an account without a mobile number. */
class TriggerPoint(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?,
    private val isSocial: Boolean
) : DialogPattern.CommonCallBack {
    override fun onPositiveClick() {
        // Both flags false and an empty value, unlike the verify callbacks; only isSocial is
        // passed on.
        loginActivityOf(presenter)?.onVerificationRequired(false, false, userId, "", isSocial)
    }

    override fun onNegativeClick() {}
}

/** "Verify now" after a social sign-in of an account whose mobile number is unverified. */
class PayloadParser(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?,
    private val maskedMobileNumber: String?,
    private val isSocial: Boolean
) : DialogPattern.CommonCallBack {
    override fun onPositiveClick() {
        loginActivityOf(presenter)?.onVerificationRequired(false, true, userId, maskedMobileNumber, isSocial)
    }

    override fun onNegativeClick() {}
}

/** "Reset Password": opens the forgotten-password screen. */
class ResetPasswordCallback(private val fragment: BaseSsoFragment) : DialogPattern.CommonCallBack {
    /**
     * Goes through the activity as SsoResultListener, not LoginActivity; any other activity
     * ignores the click.
     */
    override fun onPositiveClick() {
        (fragment.activity as? SsoResultListener)?.onMessage("forgotPass")
    }

    override fun onNegativeClick() {}
}

/** "Verify now" for an unverified mobile number, from the e-mail code screen. */
class VerifyMobileCallback(
    private val presenter: SsoBasePresenter<*>,
    private val userId: String?,
    private val mobile: String?
) : DialogPattern.CommonCallBack {
    override fun onPositiveClick() {
        // Same arguments as MobileVerifyCallback.
        loginActivityOf(presenter)?.onVerificationRequired(false, true, userId, mobile, false)
    }

    override fun onNegativeClick() {}
}
