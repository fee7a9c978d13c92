/*
 * Sets user_id on row 1 for SsoModelDao.updateUserId. It takes the DAO's shared statement, binds
 * the value or SQL NULL at 1 and the row id at 2, then runs the update in a transaction.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateUserIdCallable implements Callable<Unit> {
    public final int rowId;
    public final String userId;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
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
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            // Released after endTransaction, even if executeUpdateDelete throws, so the shared
            // statement can be acquired again.
            this.dao.updateUserIdStatement.release(_stmt);
        }
    }

    public UpdateUserIdCallable(SsoModelDao ssoModelDao, String userId) {
        this.dao = ssoModelDao;
        this.userId = userId;
        // Fixed at 1 to match the row the DAO's reads use.
        this.rowId = 1;
    }
}
