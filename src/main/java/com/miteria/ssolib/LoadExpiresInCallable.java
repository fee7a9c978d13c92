package com.miteria.ssolib;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Suspending read of expires_in for row 1; null when the row is missing or the column is null.
 */
public final class LoadExpiresInCallable implements Callable<String> {
    public final SsoModelDao dao;
    public final RoomSQLiteQuery query;

    @Override // java.util.concurrent.Callable
    public String call() throws Exception {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Only the first column of the first row is read. An empty result or an SQL NULL gives
            // null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            // The query is released in finally, so it is returned even when reading throws.
            query.release();
        }
    }

    public LoadExpiresInCallable(SsoModelDao ssoModelDao, RoomSQLiteQuery query) {
        this.dao = ssoModelDao;
        this.query = query;
    }
}
