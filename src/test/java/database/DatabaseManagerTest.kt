/*
 * Tests DatabaseManager against a SQLite database named MOEInteractions that @Before creates with
 * three ATTRIBUTES rows. sdkInstance builds SdkComponents whose init config turns storage
 * encryption on or off. The plain test checks query's projection, where clause, order and limit,
 * and that delete without a clause returns the deleted-row count. The encrypted test checks that
 * query gives null and delete gives -1 when the manager does not reach the seeded table.
 */
package database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.StorageEncryptionConfig
import app.config.StorageSecurityConfig
import com.moengage.core.MoEngage
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import model.FlagHolder
import model.SdkComponents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun sdkInstance(encrypted: Boolean) = SdkComponents(
        FlagHolder(false),
        MoEngage.InitConfig().apply {
            storageSecurityConfig = StorageSecurityConfig(StorageEncryptionConfig(encrypted))
        },
        null
    )

    @Before
    fun seedPlainStore() {
        context.openOrCreateDatabase("MOEInteractions", Context.MODE_PRIVATE, null).use { db ->
            db.execSQL("CREATE TABLE ATTRIBUTES (name TEXT, value TEXT)")
            // Values are TEXT, so "value > ?" compares strings: with "1" it keeps "2" and "3".
            listOf("a" to "1", "b" to "2", "c" to "3").forEach { (name, value) ->
                db.execSQL("INSERT INTO ATTRIBUTES VALUES (?, ?)", arrayOf(name, value))
            }
        }
    }

    @Test
    fun queryFiltersOrdersAndLimitsThePlainStoreAndDeleteCountsTheRows() {
        val manager = DatabaseManager(context, sdkInstance(encrypted = false))

        // Worked example: b(2) and c(3) pass the filter, "name DESC" orders them c, b, and limit 1
        // leaves only c.
        manager.query(
            "ATTRIBUTES",
            DatabaseQuery(arrayOf("name"), WhereClause("value > ?", arrayOf("1")), orderBy = "name DESC", limit = 1)
        )!!.use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            assertEquals("c", cursor.getString(0))
        }
        // The delete has no clause, so all three seeded rows go.
        assertEquals(3, manager.delete("ATTRIBUTES"))
    }

    @Test
    fun encryptedStorageOpensItsOwnStoreWhereFailuresGiveTheFailureValues() {
        val manager = DatabaseManager(context, sdkInstance(encrypted = true))

        // null and -1 are the failure values: the encrypted manager does not see the table seeded
        // in the plain database.
        assertNull(manager.query("ATTRIBUTES", DatabaseQuery(null, null)))
        assertEquals(-1, manager.delete("ATTRIBUTES"))
    }
}
