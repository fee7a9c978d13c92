package com.miteria.ssolib.Model;

import com.google.gson.annotations.SerializedName;

/** Error body of a failed password or code sign-in. */
public class ErrorResponse {
    public String error;
    @SerializedName("error_description")
    public String errorDescription;
    public String message;
    public String userId;
    public String email;
    /**
     * These names match the JSON keys as written; only error_description is renamed.
     */
    public String mobile_number;
    public String mobile_country_code;
    public String maskedMobile;
}
