/*
 * Supplies SQL that sets ClientHash on one ssomodel row: placeholder 1 takes the value and 2 takes
 * the row id.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateClientHashQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET ClientHash=? WHERE id=?";
    }

    public UpdateClientHashQuery(RoomDatabase database) {
        super(database);
    }
}
