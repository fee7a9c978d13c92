package com.miteria.ssolib;

/** The password sign-in screen. */
public interface LoginView extends BaseView {
    /**
     * Carries the reset-password result: the text to show and its status flag.
     */
    void showResetPasswordError(String error, boolean status);

    void showEmailError(boolean success);

    /** The client's login-screen look has changed and is applied. */
    void onLoginSuccess();
}
