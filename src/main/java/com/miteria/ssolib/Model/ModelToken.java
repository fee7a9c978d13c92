package com.miteria.ssolib.Model;

/**
 * A token handed to the app: access and id token with their expiry (epoch milliseconds), or the
 * error and its code (200 ok, 400, 403 no refresh token, 500, 412).
 */
public class ModelToken {
    /**
     * Getter and setter names follow the field's spelling accesToken; renaming them changes the
     * public API.
     */
    private String accesToken;
    private String idToken;
    private String expiry;
    private String error;
    /**
     * Stays 0 until set, which is none of the listed codes.
     */
    private int returnCode;

    public String getAccesToken() { return accesToken; }
    public void setAccesToken(String accesToken) { this.accesToken = accesToken; }
    public String getIdToken() { return idToken; }
    public void setIdToken(String idToken) { this.idToken = idToken; }
    public String getExpiry() { return expiry; }
    public void setExpiry(String expiry) { this.expiry = expiry; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public int getReturnCode() { return returnCode; }
    public void setReturnCode(int returnCode) { this.returnCode = returnCode; }
}
