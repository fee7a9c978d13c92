package database

import dbmodel.DatabaseQuery
import model.SdkComponents

import android.content.Context
import android.database.Cursor

/**
 * Interface between model and data store
 */
class DatabaseManager(context: Context, sdkInstance: SdkComponents) {
    /**
     * Encrypted and plain storage use different database names, so switching the encryption
     * setting opens a separate database rather than reusing existing data.
     */
    private val dao: BaseDao = BaseDao(
        DatabaseHelper(
            sdkInstance, context,
            if (sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
                "MOEInteractions_Encrypted"
            } else {
                "MOEInteractions"
            }
        )
    )


    fun delete(tableName: String): Int {
        return dao.delete(tableName)
    }


    /**
     * The cursor may be null on failure; the caller owns and must close it.
     */
    fun query(tableName: String, query: DatabaseQuery): Cursor? {
        return dao.query(tableName, query)
    }


}
