/*
 * Supplies SQL that sets redirectUri on one ssomodel row: placeholder 1 takes the value and 2
 * takes the row id.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateRedirectUriQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET redirectUri=? WHERE id=?";
    }

    public UpdateRedirectUriQuery(RoomDatabase database) {
        super(database);
    }
}
