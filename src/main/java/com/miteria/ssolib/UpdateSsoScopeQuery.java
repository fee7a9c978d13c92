/*
 * Supplies SQL that sets ssoScope on one row: placeholder 1 takes the value and 2 takes the row
 * id; SSOModel and ssomodel name the same table.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateSsoScopeQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE SSOModel SET ssoScope=? WHERE id=?";
    }

    public UpdateSsoScopeQuery(RoomDatabase database) {
        super(database);
    }
}
