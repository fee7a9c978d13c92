package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Writes user_id to row 1 in a transaction; a null userId stores SQL NULL.
 */
public final class UpdateUserIdCallable implements Callable<Object> {
    public final int rowId;
    public final String userId;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        _stmt = ssoModelDao.updateUserIdStatement.acquire();
        String value = this.userId;
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        _stmt.bindLong(2, this.rowId);
        this.dao.database.beginTransaction();
        try {
            _stmt.B();
            this.dao.database.setTransactionSuccessful();
            return i6.C_2.a;
        } finally {
            // Ending the transaction before releasing keeps the statement unused until the write
            // is final.
            this.dao.database.endTransaction();
            this.dao.updateUserIdStatement.release(_stmt);
        }
    }

    public UpdateUserIdCallable(SsoModelDao ssoModelDao, String userId) {
        this.dao = ssoModelDao;
        this.userId = userId;
        this.rowId = 1;
    }
}
