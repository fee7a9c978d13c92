/*
 * Clears the ssomodel table for SsoModelDao.deleteAll, which runs it through CoroutinesRoom. It
 * borrows the DAO's shared delete statement, runs it inside a transaction and returns Unit on
 * success.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllCallable implements Callable<Unit> {
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        _stmt = ssoModelDao.deleteAllStatement.acquire();
        this.dao.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            // Released after endTransaction in finally, so the shared statement goes back for
            // reuse even when the delete throws.
            this.dao.deleteAllStatement.release(_stmt);
        }
    }

    public DeleteAllCallable(SsoModelDao ssoModelDao) {
        this.dao = ssoModelDao;
    }
}
