package com.miteria.ssolib.Model.Client;

/** The client JSON asset: the app's client id and hash and its Google and Facebook app ids. */
public class ModelClient {
    public String clientId;
    public String clientHash;
    public App google;
    /**
     * google or facebook is null when the asset omits that app.
     */
    public App facebook;

    public static class App {
        public String appId;
        public String appSecret;
    }
}
