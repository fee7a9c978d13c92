/*
 * Supplies SQL that sets clienid on one ssomodel row: placeholder 1 takes the value and 2 takes
 * the row id.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateClientIdQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET clienid=? WHERE id=?";
    }

    public UpdateClientIdQuery(RoomDatabase database) {
        super(database);
    }
}
