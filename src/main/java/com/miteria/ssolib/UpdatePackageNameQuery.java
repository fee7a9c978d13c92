/*
 * Supplies SQL that sets package_name on one ssomodel row: placeholder 1 takes the value and 2 the
 * row id; UpdatePackageNameCallable binds it.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePackageNameQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET package_name=? WHERE id=?";
    }

    public UpdatePackageNameQuery(RoomDatabase database) {
        super(database);
    }
}
