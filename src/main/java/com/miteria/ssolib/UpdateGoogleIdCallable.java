/*
 * One update of GoogleId per instance: the constructor stores the dao, the value and row id 1, and
 * call() binds them to the dao's statement and executes it in a transaction.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes GoogleId to row 1 in a transaction; a null value stores SQL NULL.
 */
public final class UpdateGoogleIdCallable implements Callable<Unit> {
    public final String googleId;
    public final int rowId;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        // Parameter 1 takes the value and parameter 2 the row id, so the bind order below has to
        // match the statement's placeholders.
        _stmt = ssoModelDao.updateGoogleIdStatement.acquire();
        String value = this.googleId;
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        _stmt.bindLong(2, this.rowId);
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete throws, nothing was marked successful, so this rolls the
            // write back; the statement is then returned to the dao.
            this.dao.database.endTransaction();
            this.dao.updateGoogleIdStatement.release(_stmt);
        }
    }

    public UpdateGoogleIdCallable(SsoModelDao ssoModelDao, String googleId) {
        this.dao = ssoModelDao;
        this.googleId = googleId;
        this.rowId = 1;
    }
}
