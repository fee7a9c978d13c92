/*
 * Gson fills the nested objects. Every field sits under error.message, so error or message can be
 * null when the body lacks them.
 */
package com.miteria.ssolib.Model;

import com.google.gson.annotations.SerializedName;

/** Error body of a failed social sign-in: {"error":{"message":{...}}}. */
public class SocialerroResponse {
    public Error error;

    public static class Error {
        public Message message;
    }

    public static class Message {
        public String error;
        @SerializedName("error_description")
        public String errorDescription;
        public String userId;
        public String maskedMobileNumber;
    }
}
