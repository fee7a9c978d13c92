/*
 * Constructed with a dao and a sha1 value, with its row id fixed at 1; call() binds both to the
 * dao's statement and executes it in a transaction.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes sha1 to row 1 in a transaction; a null value stores SQL NULL.
 */
public final class UpdateSha1Callable implements Callable<Unit> {
    public final String sha1;
    public final int rowId;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        // Borrowed from the dao's updateSha1Statement; the finally block returns it after
        // endTransaction, on success and on failure alike.
        _stmt = ssoModelDao.updateSha1Statement.acquire();
        String value = this.sha1;
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        _stmt.bindLong(2, this.rowId);
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Returns Unit because the affected-row count from executeUpdateDelete is discarded.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.updateSha1Statement.release(_stmt);
        }
    }

    public UpdateSha1Callable(SsoModelDao ssoModelDao, String sha1) {
        this.dao = ssoModelDao;
        this.sha1 = sha1;
        this.rowId = 1;
    }
}
