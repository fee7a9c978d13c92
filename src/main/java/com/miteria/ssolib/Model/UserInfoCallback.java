/*
 * Receives the user's details, or an error message instead.
 */
package com.miteria.ssolib.Model;

public interface UserInfoCallback {
    void userInfo(User user);

    void error(String message);
}
