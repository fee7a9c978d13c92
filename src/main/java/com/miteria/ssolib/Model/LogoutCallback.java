/*
 * Told whether a logout succeeded, through Success, or failed.
 */
package com.miteria.ssolib.Model;

public interface LogoutCallback {
    void Success();

    void failure();
}
