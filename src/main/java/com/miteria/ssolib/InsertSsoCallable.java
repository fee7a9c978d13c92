/*
 * Writes one SSOCredentials row through the DAO's insert adapter inside a transaction, for
 * SsoModelDao.insert to run through CoroutinesRoom. The adapter's SQL is INSERT OR REPLACE, so a
 * row with the same id replaces the stored one.
 */
package com.miteria.ssolib;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertSsoCallable implements Callable<Unit> {
    public final SsoModelDao dao;
    public final SSOCredentials sso;

    @Override // java.util.concurrent.Callable
    public Unit call() throws Exception {
        SsoModelDao ssoModelDao = this.dao;
        ssoModelDao.database.beginTransaction();
        try {
            this.dao.insertAdapter.insert(this.sso);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If insert threw, the success mark was never set and ending the transaction rolls it
            // back.
            this.dao.database.endTransaction();
        }
    }

    public InsertSsoCallable(SsoModelDao ssoModelDao, SSOCredentials ssoCredentials) {
        this.dao = ssoModelDao;
        this.sso = ssoCredentials;
    }
}
