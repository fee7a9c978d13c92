/*
 * Supplies SQL that sets user_id on one ssomodel row: placeholder 1 takes the value and 2 takes
 * the row id.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUserIdQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET user_id = ? WHERE id =?";
    }

    public UpdateUserIdQuery(RoomDatabase database) {
        super(database);
    }
}
