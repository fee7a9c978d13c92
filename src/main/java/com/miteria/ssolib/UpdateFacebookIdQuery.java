/*
 * Supplies SQL that sets FacebookId on one ssomodel row: placeholder 1 takes the value and 2 takes
 * the row id.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateFacebookIdQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET FacebookId=? WHERE id=?";
    }

    public UpdateFacebookIdQuery(RoomDatabase database) {
        super(database);
    }
}
