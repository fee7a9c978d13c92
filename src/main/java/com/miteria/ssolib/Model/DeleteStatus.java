package com.miteria.ssolib.Model;

/** Result of deleting the account: the server's message, or the error. */
public class DeleteStatus {
    /**
     * Both are null until their setters run.
     */
    private String message;
    private String error;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
}
