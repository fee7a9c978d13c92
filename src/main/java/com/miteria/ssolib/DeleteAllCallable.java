package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteAllCallable implements Callable<Object> {
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        _stmt = ssoModelDao.deleteAllStatement.acquire();
        this.dao.database.beginTransaction();
        try {
            _stmt.B();
            this.dao.database.setTransactionSuccessful();
            return i6.C_2.a;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteAllStatement.release(_stmt);
        }
    }

    public DeleteAllCallable(SsoModelDao ssoModelDao) {
        this.dao = ssoModelDao;
    }
}
