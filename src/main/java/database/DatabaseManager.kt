package database

import dbmodel.DatabaseQuery
import model.SdkInstance

import android.content.Context
import android.database.Cursor

/**
 * Interface between model and data store
 */
internal class DatabaseManager(context: Context, sdkInstance: SdkInstance) {
    /**
     * Encrypted and plain storage use different database names, so switching the encryption
     * setting opens a separate database rather than reusing existing data.
     */
    private val dao: BaseDao = BaseDao(
        DatabaseHelper(
            sdkInstance, context,
            if (sdkInstance.initConfig.storageSecurityConfig.encryptionConfig.isEncryptionEnabled) {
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
