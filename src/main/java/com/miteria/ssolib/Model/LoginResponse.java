/*
 * Gson maps the token endpoint's snake_case keys onto these fields through SerializedName.
 */
package com.miteria.ssolib.Model;

import com.google.gson.annotations.SerializedName;

/** The token endpoint's answer; expires_in is in seconds. */
public class LoginResponse {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    /**
     * Stays empty rather than null when the answer has no id_token key.
     */
    @SerializedName("id_token")
    public String idToken = "";
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public long expiresIn;
}
