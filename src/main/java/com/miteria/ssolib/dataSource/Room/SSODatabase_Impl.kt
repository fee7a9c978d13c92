/*
 * Room's concrete SSODatabase. It builds the SQLite open helper whose delegate creates, drops,
 * opens and validates the SSOModel table, registers SSOModel with the invalidation tracker, and
 * hands out one lazily created DAO. RoomOpenHelper calls the delegate at fixed points. A new file
 * gets createAllTables and then onCreate. A version change runs onPreMigrate, then the migrations
 * from SSODatabase, then onValidateSchema and onPostMigrate. Every open ends in onOpen, after the
 * identity hash stored in room_master_table has been checked against the expected one.
 * createAllTables and onValidateSchema must describe the same columns, or a freshly created file
 * would fail validation.
 */
package com.miteria.ssolib.dataSource.Room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.miteria.ssolib.SsoDao
import com.miteria.ssolib.SsoModelDao
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

public class SSODatabase_Impl : SSODatabase() {
  /**
   * by lazy is synchronized by default, so even concurrent first calls to getSsoDao share one
   * SsoModelDao bound to this database.
   */
  private val ssoDao: SsoModelDao by lazy {
    SsoModelDao(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 4 passed to the delegate must equal the @Database version. RoomOpenHelper uses it to
    // choose which migrations to run.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(4) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // id is the only NOT NULL column and the primary key. The other 14 columns are nullable
        // TEXT, matching the column map in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SSOModel` (`id` INTEGER NOT NULL, `user_id` TEXT, `access_token` TEXT, `refresh_token` TEXT, `id_token` TEXT, `token_type` TEXT, `expires_in` TEXT, `package_name` TEXT, `sha1` TEXT, `clienid` TEXT, `redirectUri` TEXT, `GoogleId` TEXT, `FacebookId` TEXT, `ssoScope` TEXT, `ClientHash` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The identity row always uses id 42, and INSERT OR REPLACE overwrites it if it is already
        // there. The hash must be the same as the first string passed to RoomOpenHelper, or
        // opening fails the identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4f8c4fd9db9af9c40d69e73ee8c555d')")
      }

      // Used when tables are rebuilt destructively. Only SSOModel is dropped, and then each
      // registered callback is told about the destructive migration.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `SSOModel`")
        // mCallbacks can be null, so each callback loop here and below is guarded.
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so they all see the opened database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onOpen(db)
          }
        }
      }

      // Removes Room's FTS sync triggers before migrations run. This schema declares no FTS
      // tables.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected SSOModel layout and compares it with the layout read from disk. A
      // false result makes RoomOpenHelper abort the open with this message. For example, if a
      // version-2 file skipped the 2→3 step, the found columns would lack user_id and validation
      // would fail.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsSSOModel: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        // The Column arguments are name, type affinity, notNull, position in the primary key (1 is
        // the first key column, 0 means not part of the key) and default value.
        _columnsSSOModel.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("user_id", TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("access_token", TableInfo.Column("access_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("refresh_token", TableInfo.Column("refresh_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("id_token", TableInfo.Column("id_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("token_type", TableInfo.Column("token_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("expires_in", TableInfo.Column("expires_in", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("package_name", TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("sha1", TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("clienid", TableInfo.Column("clienid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("redirectUri", TableInfo.Column("redirectUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("GoogleId", TableInfo.Column("GoogleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("FacebookId", TableInfo.Column("FacebookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("ssoScope", TableInfo.Column("ssoScope", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSSOModel.put("ClientHash", TableInfo.Column("ClientHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSSOModel: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSSOModel: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSSOModel: TableInfo = TableInfo("SSOModel", _columnsSSOModel, _foreignKeysSSOModel,
            _indicesSSOModel)
        val _existingSSOModel: TableInfo = TableInfo.read(db, "SSOModel")
        // TableInfo equality compares the table name, columns, foreign keys and indices, so any
        // extra, missing or retyped column fails the check.
        if (!_infoSSOModel.equals(_existingSSOModel)) {
          return RoomOpenHelper.ValidationResult(false, """
              |SSOModel(com.miteria.ssolib.dataSource.Room.SSOModel).
              | Expected:
              |${_infoSSOModel}
              | Found:
              |${_existingSSOModel}
              """.trimMargin())
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "e4f8c4fd9db9af9c40d69e73ee8c555d", "ec2b5315e67ccff2ed2c44859e482ca4")
    // The helper is given the database name from the Room configuration and the callback above,
    // and the configured factory creates it.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Only SSOModel is observed for changes. There are no shadow tables and no views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SSOModel")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // The delete runs inside a transaction, and the finally block always ends it, whether the
      // delete succeeded or threw.
      _db.execSQL("DELETE FROM `SSOModel`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The WAL checkpoint flushes the deletion into the main file. VACUUM runs only when no outer
      // transaction is open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Declares that SsoDao needs no type converters.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(SsoDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * This database declares no auto-migrations, so the set and the list below stay empty and only
   * the manual migrations from SSODatabase apply.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same lazily created DAO on every call.
   */
  public override fun getSsoDao(): SsoDao = ssoDao
}
