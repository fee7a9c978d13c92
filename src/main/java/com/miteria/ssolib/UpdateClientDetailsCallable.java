/*
 * Writes new token values into row 1 of ssomodel for SsoModelDao.updateClientDetails. It acquires
 * the DAO's shared token-update statement, binds the access, id and refresh tokens, the expiry and
 * the token type to placeholders 1 to 5, and binds the row id to 6. It then runs the update in a
 * transaction and releases the statement after the transaction ends, whether or not the update
 * succeeded.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateClientDetailsCallable implements Callable<Unit> {
    public final String accessToken;
    public final String expiresIn;
    public final String idToken;
    public final String refreshToken;
    /**
     * Always 1 from the constructor, the same id the DAO's reads bind.
     */
    public final int rowId;
    public final String tokenType;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        _stmt = ssoModelDao.updateTokensStatement.acquire();
        String last = this.accessToken;
        // A null binds SQL NULL, so passing null clears that column instead of leaving it
        // unchanged.
        if (last == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, last);
        }
        String lastId = this.idToken;
        if (lastId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, lastId);
        }
        String lastRefresh = this.refreshToken;
        if (lastRefresh == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, lastRefresh);
        }
        String lastExpires = this.expiresIn;
        if (lastExpires == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, lastExpires);
        }
        String lastTokenType = this.tokenType;
        if (lastTokenType == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, lastTokenType);
        }
        // All binding finishes before the transaction opens; with no row 1 the update changes
        // nothing and still returns Unit.
        _stmt.bindLong(6, this.rowId);
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            // Released in finally, so the shared statement can be acquired again even after a
            // failed update.
            this.dao.updateTokensStatement.release(_stmt);
        }
    }

    public UpdateClientDetailsCallable(SsoModelDao ssoModelDao, String accessToken, String idToken, String refreshToken, String expiresIn, String tokenType) {
        this.dao = ssoModelDao;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.rowId = 1;
    }
}
