/*
 * Runs the prepared Room query against the DAO's database and maps the first result row into an
 * SSOCredentials object, column by column. Column positions are looked up by name before any row
 * is read, so a missing column throws even when the result is empty. Nullable text columns map SQL
 * NULL to null, while id is read as an int. The cursor is closed and the query released in
 * finally, whether the read succeeds or throws.
 */
package com.miteria.ssolib;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Suspending read of row 1 for SsoModelDao.loadSso; null when the table has no such row. The query
 * is released once the read is done.
 */
public final class LoadSsoCallable implements Callable<SSOCredentials> {
    /**
     * Supplies the database that the query runs on.
     */
    public final SsoModelDao dao;
    public final RoomSQLiteQuery query;

    @Override // java.util.concurrent.Callable
    public SSOCredentials call() throws Exception {
        // No cancellation signal is passed, so the read runs to completion once started.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        SSOCredentials ssoCredentials;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from the
            // result, before the cursor ever moves.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_token");
            int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_token");
            int idTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_token");
            int tokenTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token_type");
            int expiresInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expires_in");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int sha1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sha1");
            // The client id column is named "clienid", and the lookup must match that name
            // exactly.
            int clientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clienid");
            int redirectUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "redirectUri");
            int googleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "GoogleId");
            int facebookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "FacebookId");
            int ssoScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssoScope");
            int clientHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ClientHash");
            // Stays null when moveToFirst finds no row.
            ssoCredentials = null;
            // Only the first row is mapped, and any further rows are ignored.
            if (cursor.moveToFirst()) {
                ssoCredentials = new SSOCredentials();
                // id is the only column read as a number, and the only one without a null check.
                ssoCredentials.id = cursor.getInt(idIndex);
                // Each text column is checked with isNull first, so a NULL cell becomes an
                // explicit null.
                ssoCredentials.userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                ssoCredentials.accessToken = cursor.isNull(accessTokenIndex) ? null : cursor.getString(accessTokenIndex);
                ssoCredentials.refreshToken = cursor.isNull(refreshTokenIndex) ? null : cursor.getString(refreshTokenIndex);
                ssoCredentials.idToken = cursor.isNull(idTokenIndex) ? null : cursor.getString(idTokenIndex);
                ssoCredentials.tokenType = cursor.isNull(tokenTypeIndex) ? null : cursor.getString(tokenTypeIndex);
                ssoCredentials.expiresIn = cursor.isNull(expiresInIndex) ? null : cursor.getString(expiresInIndex);
                ssoCredentials.packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                ssoCredentials.sha1 = cursor.isNull(sha1Index) ? null : cursor.getString(sha1Index);
                ssoCredentials.clientId = cursor.isNull(clientIdIndex) ? null : cursor.getString(clientIdIndex);
                ssoCredentials.redirectUri = cursor.isNull(redirectUriIndex) ? null : cursor.getString(redirectUriIndex);
                ssoCredentials.googleId = cursor.isNull(googleIdIndex) ? null : cursor.getString(googleIdIndex);
                ssoCredentials.facebookId = cursor.isNull(facebookIdIndex) ? null : cursor.getString(facebookIdIndex);
                ssoCredentials.ssoScope = cursor.isNull(ssoScopeIndex) ? null : cursor.getString(ssoScopeIndex);
                ssoCredentials.clientHash = cursor.isNull(clientHashIndex) ? null : cursor.getString(clientHashIndex);
            }
        } finally {
            // Runs even when a lookup throws, so the cursor is always closed and the query goes
            // back to Room's pool.
            cursor.close();
            query.release();
        }
        // Returned after the finally block, so the caller gets either a filled object or null.
        return ssoCredentials;
    }

    public LoadSsoCallable(SsoModelDao ssoModelDao, RoomSQLiteQuery query) {
        this.dao = ssoModelDao;
        this.query = query;
    }
}
