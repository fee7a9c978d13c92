/*
 * Supplies SQL that sets sha1 on one ssomodel row: placeholder 1 takes the value and 2 takes the
 * row id.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateSha1Query extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET sha1=? WHERE id=?";
    }

    public UpdateSha1Query(RoomDatabase database) {
        super(database);
    }
}
