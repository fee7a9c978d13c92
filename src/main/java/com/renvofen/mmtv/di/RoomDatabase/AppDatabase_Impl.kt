/*
 * Supplies the concrete Room database behind AppDatabase, building the SQLite open helper, the
 * invalidation tracker and a lazily created SearchDao_Impl. On first open the helper's delegate
 * creates search_table plus Room's master table. On each open it checks that search_table still
 * has the expected columns. It also passes create, open and destructive-migration events on to the
 * registered callbacks. onOpen stores the database and starts the invalidation tracker, and
 * clearAllTables empties search_table, then checkpoints and vacuums the file.
 */
package com.renvofen.mmtv.di.RoomDatabase

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.renvofen.mmtv.data.source.dto.SearchDao
import com.renvofen.mmtv.data.source.dto.SearchDao_Impl

class AppDatabase_Impl : AppDatabase() {
    /**
     * This is the cached DAO, and it is volatile so a thread reading it outside the lock in
     * searchDao sees a fully built instance.
     */
    @Volatile
    @JvmField
    var searchDao: SearchDao_Impl? = null

    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
                object : RoomOpenHelper.Delegate(1) {
            public override fun createAllTables(_db: SupportSQLiteDatabase) {
                // queryId is an AUTOINCREMENT primary key, so SQLite hands out increasing ids and
                // does not reuse ones freed by deletes. searchText has no NOT NULL constraint and
                // may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_table` (`queryId` INTEGER PRIMARY KEY AUTOINCREMENT, `searchText` TEXT)")
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the schema identity hash in the single row with id 42 of Room's master
                // table. Room compares it on later opens to detect a changed schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4949c7726c707555c047e2507e09c88c')")
            }

            public override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `search_table`")
                // Runs when Room drops tables for a destructive migration, and listeners are told
                // only after search_table is gone.
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks) {
                        _i.onDestructiveMigration(_db)
                    }
                }
            }

            public override fun onCreate(_db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks) {
                        _i.onCreate(_db)
                    }
                }
            }

            public override fun onOpen(_db: SupportSQLiteDatabase) {
                mDatabase = _db
                internalInitInvalidationTracker(_db)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks) {
                        _i.onOpen(_db)
                    }
                }
            }

            public override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(_db)
            }

            public override fun onPostMigrate(_db: SupportSQLiteDatabase) {
            }

            public override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsSearchTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
                // The expected shape is queryId INTEGER at primary-key position 1 and searchText
                // TEXT outside the key, both nullable, matching the CREATE TABLE statement.
                _columnsSearchTable.put("queryId", TableInfo.Column("queryId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSearchTable.put("searchText", TableInfo.Column("searchText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSearchTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesSearchTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                val _infoSearchTable: TableInfo = TableInfo("search_table", _columnsSearchTable, _foreignKeysSearchTable, _indicesSearchTable)
                val _existingSearchTable: TableInfo = TableInfo.read(_db, "search_table")
                // Any difference between the expected and on-disk table info fails validation,
                // with both descriptions in the message, and opening the database then fails.
                if (!_infoSearchTable.equals(_existingSearchTable)) {
                    return RoomOpenHelper.ValidationResult(false, "search_table(com.renvofen.mmtv.domain.model.SearchText).\n"
                            + " Expected:\n" + _infoSearchTable + "\n"
                            + " Found:\n" + _existingSearchTable)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "4949c7726c707555c047e2507e09c88c", "1e05be059520b61b13ddab6610c9a79e")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // search_table is the only observed table, and there are no shadow or view tables to map.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "search_table")
    }

    public override fun clearAllTables() {
        // Deleting every row could block the UI, so this asserts the call is off the main thread.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `search_table`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Runs after the transaction ends even if the delete threw. A full WAL checkpoint
            // writes the log into the main file, and VACUUM, which SQLite refuses inside a
            // transaction, then shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        // Lets Room verify that any type converters SearchDao_Impl needs were supplied at build
        // time.
        _typeConvertersMap.put(SearchDao::class.java, SearchDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs or auto-migrations exist for this schema version, so both this
     * method and getAutoMigrations return empty collections.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
        return _autoMigrations
    }

    override fun searchDao(): SearchDao {
        // The first check avoids locking once the DAO exists, and the check under the lock keeps a
        // single instance when threads race.
        if (searchDao != null) {
            return searchDao!!
        } else {
            synchronized(this) {
                if (searchDao == null) {
                    searchDao = SearchDao_Impl(this)
                }
                return searchDao!!
            }
        }
    }
}
