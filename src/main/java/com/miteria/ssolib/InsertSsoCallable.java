package com.miteria.ssolib;

import java.util.concurrent.Callable;

public final class InsertSsoCallable implements Callable<Object> {
    public final SsoModelDao dao;
    public final SSOCredentials sso;

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        SsoModelDao ssoModelDao = this.dao;
        ssoModelDao.database.beginTransaction();
        try {
            this.dao.insertAdapter.insert(this.sso);
            this.dao.database.setTransactionSuccessful();
            return i6.C_2.a;
        } finally {
            this.dao.database.endTransaction();
        }
    }

    public InsertSsoCallable(SsoModelDao ssoModelDao, SSOCredentials ssoCredentials) {
        this.dao = ssoModelDao;
        this.sso = ssoCredentials;
    }
}
