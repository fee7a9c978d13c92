/*
 * Supplies SQL that sets package_name, sha1, clienid and redirectUri from placeholders 1 to 4 on
 * the row whose id binds at placeholder 5.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateClientDetailsQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET package_name = ?, sha1 = ? ,clienid = ? ,redirectUri = ? WHERE id =?";
    }

    public UpdateClientDetailsQuery(RoomDatabase database) {
        super(database);
    }
}
