/*
 * Receives how a delete-account request ended: message, error or network failure.
 */
package com.miteria.ssolib.Model;

public interface DeleteAccountCallback {
    void onMessage(String message);

    void onError(String error);

    void onNetworkError();
}
