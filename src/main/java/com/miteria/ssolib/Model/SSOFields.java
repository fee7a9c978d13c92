package com.miteria.ssolib.Model;

/** Profile fields the app can require the user to complete. */
public enum SSOFields {
    EMAIL,
    /**
     * Both mobile code screens report PHONE; the name step reports NAME.
     */
    PHONE,
    NAME
}
