/*
 * Implements SsoDao over a Room database; the reads and single-field updates shown here all target
 * the row with id 1 of the ssomodel table. Each write method wraps a small callable in
 * CoroutinesRoom.execute and returns its result to the suspending caller. The shown callables take
 * the database and a shared statement field from this object, then acquire, bind, execute in a
 * transaction and release it. getSso and getExpiresIn query synchronously on the calling thread,
 * while loadSso and loadExpiresIn run the same SQL through callables with a cancellation signal.
 * The constructor sets every statement field before any method can use it.
 */
package com.miteria.ssolib;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SsoModelDao implements SsoDao {
    /**
     * Callables use it to begin, mark and end their transactions, and the blocking reads run their
     * queries on it.
     */
    public final RoomDatabase database;
    /**
     * Room insert helper whose SQL replaces a conflicting row; InsertSsoCallable calls its insert
     * inside a transaction.
     */
    public final SsoModelInsertAdapter insertAdapter;
    /**
     * Each statement field is one reusable statement: a callable acquires it, binds values, runs
     * it and releases it, so repeated calls share one compiled statement instead of preparing new
     * SQL.
     */
    public final DeleteAllQuery deleteAllStatement;
    /**
     * Sets five token columns plus the row id; UpdateClientDetailsCallable binds it in the order
     * of its constructor arguments.
     */
    public final UpdateTokensQuery updateTokensStatement;
    public final UpdateUserIdQuery updateUserIdStatement;
    /**
     * Single-column updates: placeholder 1 takes the new value and 2 the row id, which the shown
     * callables set to 1.
     */
    public final UpdatePackageNameQuery updatePackageNameStatement;
    public final UpdateSha1Query updateSha1Statement;
    public final UpdateClientIdQuery updateClientIdStatement;
    public final UpdateRedirectUriQuery updateRedirectUriStatement;
    public final UpdateFacebookIdQuery updateFacebookIdStatement;
    public final UpdateGoogleIdQuery updateGoogleIdStatement;
    public final UpdateSsoScopeQuery updateSsoScopeStatement;
    public final UpdateClientHashQuery updateClientHashStatement;

    /**
     * Room prepares each statement lazily on its first acquire, so building all of them here runs
     * no SQL yet.
     */
    public SsoModelDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new SsoModelInsertAdapter(database);
        // The update adapter and the client details statement are created but not kept.
        new SsoModelUpdateAdapter(database);
        deleteAllStatement = new DeleteAllQuery(database);
        updateTokensStatement = new UpdateTokensQuery(database);
        updateUserIdStatement = new UpdateUserIdQuery(database);
        new UpdateClientDetailsQuery(database);
        updatePackageNameStatement = new UpdatePackageNameQuery(database);
        updateSha1Statement = new UpdateSha1Query(database);
        updateClientIdStatement = new UpdateClientIdQuery(database);
        updateRedirectUriStatement = new UpdateRedirectUriQuery(database);
        updateFacebookIdStatement = new UpdateFacebookIdQuery(database);
        updateGoogleIdStatement = new UpdateGoogleIdQuery(database);
        updateSsoScopeStatement = new UpdateSsoScopeQuery(database);
        updateClientHashStatement = new UpdateClientHashQuery(database);
    }

    @Override
    public final Object insert(SSOCredentials ssoCredentials, Continuation<? super Unit> insertContinuation) {
        // The insert runs as a suspending call through CoroutinesRoom.execute, with the callable
        // executed against the database.
        return CoroutinesRoom.execute(database, true, new InsertSsoCallable(this, ssoCredentials), insertContinuation);
    }

    @Override
    public final Object updateGoogleId(String value, Continuation<? super Unit> continuation) {
        // true asks CoroutinesRoom to run the callable on the database's transaction dispatcher;
        // the returned Object is Unit or Kotlin's suspension marker, which is how a Java body
        // meets a suspend signature.
        return CoroutinesRoom.execute(database, true, new UpdateGoogleIdCallable(this, value), continuation);
    }

    @Override
    public final Object updateClientId(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateClientIdCallable(this, value), continuation);
    }

    @Override
    public final Object updatePackageName(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdatePackageNameCallable(this, value), continuation);
    }

    @Override
    public final Object updateSsoScope(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateSsoScopeCallable(this, value), continuation);
    }

    @Override
    public final Object updateClientHash(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateClientHashCallable(this, value), continuation);
    }

    @Override
    public final Object updateSha1(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateSha1Callable(this, value), continuation);
    }

    @Override
    public final Object updateRedirectUri(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateRedirectUriCallable(this, value), continuation);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> deleteAllContinuation) {
        // Removes every row, including row 1, so getSso returns null afterwards until a row with
        // id 1 is inserted again.
        return CoroutinesRoom.execute(database, true, new DeleteAllCallable(this), deleteAllContinuation);
    }

    @Override
    public final SSOCredentials getSso() {
        // Borrows a pooled query with one argument slot and binds id 1, the only row read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ssomodel WHERE id=?", 1);
        query.bindLong(1, 1);
        database.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null passes no cancellation signal, so
        // this read cannot be cancelled.
        Cursor cursor = DBUtil.query(database, query, false, null);
        SSOCredentials ssoCredentials;
        try {
            // Indices are looked up by name, so a renamed or missing column throws
            // IllegalArgumentException instead of reading the wrong data.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "access_token");
            int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_token");
            int idTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_token");
            int tokenTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token_type");
            int expiresInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expires_in");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int sha1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sha1");
            // The column name clienid must match the insert, update and client-id SQL exactly.
            int clientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clienid");
            int redirectUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "redirectUri");
            int googleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "GoogleId");
            int facebookIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "FacebookId");
            int ssoScopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssoScope");
            int clientHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ClientHash");
            // Stays null when no row has id 1, and that null is what callers receive.
            ssoCredentials = null;
            if (cursor.moveToFirst()) {
                ssoCredentials = new SSOCredentials();
                ssoCredentials.id = cursor.getInt(idIndex);
                // Every text column maps SQL NULL to a Java null before getString is called.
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
            // Runs in finally, so the cursor closes and the query returns to Room's pool even when
            // a column lookup throws.
            cursor.close();
            query.release();
        }
        return ssoCredentials;
    }

    @Override
    public final Object updateUserId(String userId, Continuation<? super Unit> updateUserIdContinuation) {
        // The callable binds userId to placeholder 1 and id 1 to placeholder 2; a null userId
        // stores SQL NULL.
        return CoroutinesRoom.execute(database, true, new UpdateUserIdCallable(this, userId), updateUserIdContinuation);
    }

    @Override
    public final Object updateClientDetails(String accessToken, String idToken, String refreshToken, String expiresIn, String tokenType, Continuation<? super Unit> updateClientDetailsContinuation) {
        // Arguments reach the callable in the order its statement binds them: access, id, refresh,
        // expiry, type.
        return CoroutinesRoom.execute(database, true, new UpdateClientDetailsCallable(this, accessToken, idToken, refreshToken, expiresIn, tokenType), updateClientDetailsContinuation);
    }

    @Override
    public final Object updateFacebookId(String value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateFacebookIdCallable(this, value), continuation);
    }

    @Override
    public final String getExpiresIn() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT expires_in FROM ssomodel WHERE id = ?", 1);
        query.bindLong(1, 1);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Returns null both when row 1 is absent and when its expires_in is NULL; index 0 is
            // the only selected column.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Object loadSso(Continuation<? super SSOCredentials> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ssomodel WHERE id=?", 1);
        query.bindLong(1, 1);
        // false means no transaction; cancelling the calling coroutine triggers this signal, which
        // lets the running query be cancelled.
        CancellationSignal signal = new CancellationSignal();
        // The borrowed query goes to LoadSsoCallable and is not released here.
        return CoroutinesRoom.execute(database, false, signal, new LoadSsoCallable(this, query), continuation);
    }

    @Override
    public final Object loadExpiresIn(Continuation<? super String> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT expires_in FROM ssomodel WHERE id = ?", 1);
        query.bindLong(1, 1);
        CancellationSignal signal = new CancellationSignal();
        // Same query as getExpiresIn with the same cancellation handling as loadSso, run through
        // LoadExpiresInCallable.
        return CoroutinesRoom.execute(database, false, signal, new LoadExpiresInCallable(this, query), continuation);
    }
}
