/*
 * Supplies an SqlOpenHelper.Factory that builds a FrameworkSQLiteOpenHelper, copying the context,
 * name, callback and both storage flags unchanged from the configuration.
 */
package database.sqlite

import db.SqlOpenHelper

class FrameworkOpenHelperFactory : SqlOpenHelper.Factory {

    override fun create(configuration: SqlOpenHelper.Configuration): SqlOpenHelper {
        return FrameworkSQLiteOpenHelper(
            context = configuration.context,
            name = configuration.name,
            callback = configuration.callback,
            useNoBackupDirectory = configuration.useNoBackupDirectory,
            allowDataLossOnRecovery = configuration.allowDataLossOnRecovery,
        )
    }
}
