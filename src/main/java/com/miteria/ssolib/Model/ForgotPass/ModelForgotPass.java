package com.miteria.ssolib.Model.ForgotPass;

/** Answer to a reset or registration request: the user it concerns. */
public class ModelForgotPass {
    public Response response;

    public static class Response {
        public String userId;

        /**
         * Returns null when the JSON has no userId.
         */
        public String getUserId() {
            return userId;
        }
    }
}
