/*
 * Supplies SQL that removes every row of ssomodel; SsoModelDao keeps one shared instance that its
 * delete callable reuses.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM ssomodel";
    }

    public DeleteAllQuery(RoomDatabase database) {
        super(database);
    }
}
