package moengage.core.encryption

import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.StorageEncryptionConfig
import app.config.StorageSecurityConfig
import com.moengage.core.MoEngage
import database.DatabaseManager
import dbmodel.DatabaseQuery
import model.FlagHolder
import model.SdkComponents
import moengage.core.encryption.state.SharedPrefState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Switching the SDK's storage encryption on moves the plain database's data; switching it off clears the encrypted storage. */
@RunWith(RobolectricTestRunner::class)
class StorageEncryptionTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun instance(encrypted: Boolean) = SdkComponents(FlagHolder(true), MoEngage.InitConfig().apply {
        storageSecurityConfig = StorageSecurityConfig(StorageEncryptionConfig(encrypted))
    }, null)

    private fun details(database: DatabaseManager): List<String> =
        database.query("DATAPOINTS", DatabaseQuery(arrayOf("details"), null, orderBy = "_id ASC"))!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    @Test
    fun enablingMovesThePlainDatabaseAndDisablingClearsTheEncryptedStorage() {
        val plain = DatabaseManager(context, instance(false))
        for (name in listOf("first", "second")) {
            plain.insert("DATAPOINTS", ContentValues().apply { put("gtime", 1L); put("details", name) })
        }
        plain.dao.dbHelper.close()
        val encrypted = instance(true)

        EncryptionHandler(context, encrypted).enableStorageEncryption(encrypted, context)

        // The rows are in the encrypted database, in their order; the plain database is gone and
        // the shared preferences are recorded as still plain.
        assertEquals(listOf("first", "second"), details(DatabaseManager(context, encrypted)))
        assertFalse(context.getDatabasePath("MOEInteractions").exists())
        assertEquals(SharedPrefState.NON_ENCRYPTED.name, context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE)
            .getString("core_moengage_pref_state" + MoEngage.APP_ID, null))

        context.getSharedPreferences("pref_moe_encrypted", Context.MODE_PRIVATE).edit().putString("k", "v").commit()
        val plainAgain = instance(false)
        EncryptionHandler(context, plainAgain).disableStorageEncryption(context, plainAgain, SharedPrefState.ENCRYPTED)

        assertFalse(context.getDatabasePath("MOEInteractions_Encrypted").exists())
        assertTrue(context.getSharedPreferences("pref_moe_encrypted", Context.MODE_PRIVATE).all.isEmpty())
    }
}
