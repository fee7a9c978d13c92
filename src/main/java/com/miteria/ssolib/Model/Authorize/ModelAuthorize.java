package com.miteria.ssolib.Model.Authorize;

/** Answer to the authorize request of a social sign-in: the code to exchange for tokens. */
public class ModelAuthorize {
    public Response response;

    public static class Response {
        /**
         * Stays null when the JSON has no code.
         */
        public String code;
    }
}
