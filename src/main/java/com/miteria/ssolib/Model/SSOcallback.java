package com.miteria.ssolib.Model;

/** The app's sign-in result: the tokens after a sign-in, or the error that ended it. */
public interface SSOcallback {
    /**
     * expiry is a string, like ModelToken's expiry.
     */
    void AccessToken(String accessToken, String expiry, String idToken);

    void ErrorMessage(String errorMessage);
}
