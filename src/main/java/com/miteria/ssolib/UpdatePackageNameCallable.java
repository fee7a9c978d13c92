/*
 * Sets package_name on row 1 for SsoModelDao.updatePackageName. It takes the DAO's shared
 * statement, binds the value or SQL NULL at 1 and the row id at 2, runs the update in a
 * transaction, and releases the statement in finally.
 */
package com.miteria.ssolib;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdatePackageNameCallable implements Callable<Unit> {
    public final String packageName;
    public final int rowId;
    public final SsoModelDao dao;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SupportSQLiteStatement _stmt;
        SsoModelDao ssoModelDao = this.dao;
        _stmt = ssoModelDao.updatePackageNameStatement.acquire();
        String value = this.packageName;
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
            this.dao.updatePackageNameStatement.release(_stmt);
        }
    }

    public UpdatePackageNameCallable(SsoModelDao ssoModelDao, String packageName) {
        this.dao = ssoModelDao;
        this.packageName = packageName;
        // Fixed at 1, the same id the DAO's reads bind, so this update and those reads see one
        // row.
        this.rowId = 1;
    }
}
