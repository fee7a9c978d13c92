package com.miteria.ssolib;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The one row of table SSOModel (id 1): the tokens of the signed-in user and the client identity
 * they were issued for. expires_in holds the absolute expiry in epoch milliseconds.
 * The accessors below are the names the library's callers read some columns under.
 */
@Entity(tableName = "SSOModel")
public class SSOCredentials {
    /**
     * Keep this 1: every column update writes to row id 1, so a row with any other id is never
     * updated.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "user_id")
    public String userId;
    @ColumnInfo(name = "access_token")
    public String accessToken;
    @ColumnInfo(name = "refresh_token")
    public String refreshToken;
    @ColumnInfo(name = "id_token")
    public String idToken;
    @ColumnInfo(name = "token_type")
    public String tokenType;
    @ColumnInfo(name = "expires_in")
    public String expiresIn;
    @ColumnInfo(name = "package_name")
    public String packageName;
    @ColumnInfo(name = "sha1")
    public String sha1;
    /**
     * The column is spelled "clienid"; renaming it changes the table Room expects.
     */
    @ColumnInfo(name = "clienid")
    public String clientId;
    @ColumnInfo(name = "redirectUri")
    public String redirectUri;
    @ColumnInfo(name = "GoogleId")
    public String googleId;
    @ColumnInfo(name = "FacebookId")
    public String facebookId;
    @ColumnInfo(name = "ssoScope")
    public String ssoScope;
    @ColumnInfo(name = "ClientHash")
    public String clientHash;

    /**
     * The same field as sha1 under the name callers use, so setting either changes both reads.
     */
    public String getCertificateFingerprint() {
        return sha1;
    }

    public void setCertificateFingerprint(String certificateFingerprint) {
        this.sha1 = certificateFingerprint;
    }

    public String getScope() {
        return ssoScope;
    }

    public void setScope(String scope) {
        this.ssoScope = scope;
    }

    /** The refresh token, sent as "token" to the logout and refresh requests. */
    public String getToken() {
        return refreshToken;
    }

    /**
     * sub reads and writes the user_id column.
     */
    public String getSub() {
        return userId;
    }

    public void setSub(String sub) {
        this.userId = sub;
    }

    public String getGoogleIdValue() {
        return googleId;
    }

    /**
     * Writes the GoogleId column, the same field the updateGoogleId call changes.
     */
    public void setGoogleIdValue(String googleIdValue) {
        this.googleId = googleIdValue;
    }

    /** The id token, from which the user's details are read. */
    public String getUserToken() {
        return idToken;
    }

    public String getExpiry() {
        return expiresIn;
    }
}
