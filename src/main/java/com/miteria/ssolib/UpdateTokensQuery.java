/*
 * Supplies SQL that sets the access, id and refresh tokens, expiry and token type at placeholders
 * 1 to 5 on the row whose id binds at 6; UpdateClientDetailsCallable binds it in that order.
 */
package com.miteria.ssolib;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTokensQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "UPDATE ssomodel SET access_token = ?, id_token = ? ,refresh_token = ? ,expires_in = ? ,token_type = ? WHERE id =?";
    }

    public UpdateTokensQuery(RoomDatabase database) {
        super(database);
    }
}
