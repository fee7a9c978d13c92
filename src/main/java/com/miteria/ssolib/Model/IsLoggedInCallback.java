/*
 * Receives the LoginStatus with which a logged-in check answers.
 */
package com.miteria.ssolib.Model;

import com.miteria.ssolib.Util.LoginStatus;

public interface IsLoggedInCallback {
    void onResult(LoginStatus status);
}
