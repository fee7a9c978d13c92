/*
 * Binds an SSOCredentials object to an INSERT OR REPLACE statement for SSOModel, one placeholder
 * per column. Room's EntityInsertionAdapter calls createQuery to prepare the statement and calls
 * bind once for each entity inserted. InsertSsoCallable drives it through SsoModelDao's
 * insertAdapter field. Because of OR REPLACE, a stored row whose id or other unique key conflicts
 * is deleted before the new one is written.
 */
package com.miteria.ssolib;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SsoModelInsertAdapter extends EntityInsertionAdapter<SSOCredentials> {
    @Override
    // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement stmt, SSOCredentials entity) {
        // Positions follow the column list in createQuery: 1 is id, 2 user_id, through 15
        // ClientHash. Changing either side alone shifts values into the wrong columns.
        stmt.bindLong(1, entity.id);
        // Each nullable string binds SQL NULL when absent, because bindString rejects null.
        if (entity.userId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.userId);
        }
        if (entity.accessToken == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.accessToken);
        }
        if (entity.refreshToken == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, entity.refreshToken);
        }
        if (entity.idToken == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, entity.idToken);
        }
        if (entity.tokenType == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, entity.tokenType);
        }
        if (entity.expiresIn == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, entity.expiresIn);
        }
        if (entity.packageName == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, entity.packageName);
        }
        if (entity.sha1 == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, entity.sha1);
        }
        if (entity.clientId == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, entity.clientId);
        }
        if (entity.redirectUri == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, entity.redirectUri);
        }
        if (entity.googleId == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, entity.googleId);
        }
        if (entity.facebookId == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, entity.facebookId);
        }
        if (entity.ssoScope == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, entity.ssoScope);
        }
        if (entity.clientHash == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, entity.clientHash);
        }
    }

    @Override
    public String createQuery() {
        // The table is called SSOModel here and ssomodel elsewhere; SQLite table names are
        // case-insensitive, so both name the same table.
        return "INSERT OR REPLACE INTO `SSOModel` (`id`,`user_id`,`access_token`,`refresh_token`,`id_token`,`token_type`,`expires_in`,`package_name`,`sha1`,`clienid`,`redirectUri`,`GoogleId`,`FacebookId`,`ssoScope`,`ClientHash`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The base class prepares the statement on this database the first time it is acquired.
     */
    public SsoModelInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
