package com.miteria.ssolib.Model.ModelChangePass;

/** Error body of a failed code check: {"error":{"message":{"otp":..., "error":...}}}. */
public class ErroResponse {
    public Error error;

    public static class Error {
        public Message message;
    }

    public static class Message {
        /**
         * Either may be null when its key is missing.
         */
        public String otp;
        public String error;
    }
}
