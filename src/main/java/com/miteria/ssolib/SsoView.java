/*
 * Declares the screen operations a caller can drive: progress, messages, notices, linked errors,
 * verification prompts and results, change-email and change-mobile screens, and SSOFields display.
 */
package com.miteria.ssolib;

import com.miteria.ssolib.Model.SSOFields;

public interface SsoView {
    void hideProgress();

    void onLoginFinished();

    void onVerificationSuccess(String title, String message);

    void requestVerification(String message);

    void showChangeEmail(ChangeEmailInfo changeEmailInfo);

    void showChangeMobile(ChangeMobileInfo changeMobileInfo);

    void showLinkedError(String title, String message);

    void showMessage(String message);

    void showNotice(String title, String message);

    void showProgress();

    void showSsoFields(SSOFields ssoFields);
}
