/*
 * Declares three result callbacks: login options with flags and values, completion, and a message.
 */
package com.miteria.ssolib;

public interface SsoResultListener {
    void forwardLoginOptions(boolean firstOption, boolean secondOption, String firstValue, String secondValue, boolean thirdOption);

    void onDone();

    void onMessage(String message);
}
