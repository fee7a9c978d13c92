/*
 * Callbacks a sign-in presenter makes on its screen: end or cancel of the login, progress and
 * messages, the SSO result with its tokens, and routing to login options or dialogs.
 */
package com.miteria.ssolib;

import com.miteria.ssolib.Model.DialogPattern;

/** What a sign-in presenter asks of its screen. */
public interface BaseView {
    void onLoginFinished();

    void onLoginCancelled();

    void showNoInternetError();

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void showSnackbarMessage(String message);

    void showErrorMessage(String message);

    void showGenericError();

    void onSsoError(String errorMessage);

    void onSsoSuccess(String accessToken, String expiry, String idToken);

    /**
     * Passes which sign-in methods the account offers, with its name and address and the kind of
     * identifier that was entered.
     */
    void forwardLoginOptions(boolean hasPassword, boolean hasWhatsApp, String userName, String email,
                             boolean isEmail, boolean isPhNo);

    void showResetPasswordDialog(String userId);

    void showDialog(DialogPattern dialogPattern);
}
