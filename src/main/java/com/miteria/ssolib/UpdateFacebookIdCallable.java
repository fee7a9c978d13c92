/*
 * Built with a dao and a FacebookId value, with the row id fixed at 1; call() binds both into the
 * dao's prepared update and commits it in a transaction.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes FacebookId to row 1 in a transaction; a null value stores SQL NULL.
 */
public final class UpdateFacebookIdCallable implements Callable<Unit> {
    public final String facebookId;
    public final int rowId;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        _stmt = ssoModelDao.updateFacebookIdStatement.acquire();
        String value = this.facebookId;
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        // For new UpdateFacebookIdCallable(dao, null), the update gets NULL as parameter 1 and 1
        // as parameter 2.
        _stmt.bindLong(2, this.rowId);
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs after success or failure; only a marked transaction is committed, otherwise it
            // is rolled back before the statement is released.
            this.dao.database.endTransaction();
            this.dao.updateFacebookIdStatement.release(_stmt);
        }
    }

    public UpdateFacebookIdCallable(SsoModelDao ssoModelDao, String facebookId) {
        this.dao = ssoModelDao;
        this.facebookId = facebookId;
        this.rowId = 1;
    }
}
