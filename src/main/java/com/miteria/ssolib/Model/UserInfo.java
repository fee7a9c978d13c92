package com.miteria.ssolib.Model;

/** The signed-in user, or the message telling why there is none. */
public class UserInfo {
    /**
     * Both start null until their setters run.
     */
    private User user;
    private String message;

    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
