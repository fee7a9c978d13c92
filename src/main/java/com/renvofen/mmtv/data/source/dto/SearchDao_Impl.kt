/*
 * Implements SearchDao on the given RoomDatabase. A prebuilt insertion adapter binds a
 * SearchText's queryId and name to an INSERT OR IGNORE statement. getAllSearches maps cursor rows
 * back into SearchText objects inside LiveData tied to the invalidation tracker for search_table.
 * Both paths share the one database instance.
 */
package com.renvofen.mmtv.data.source.dto

import android.database.Cursor

import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import com.renvofen.mmtv.domain.model.SearchText

import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class SearchDao_Impl(__db: RoomDatabase) : SearchDao {
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by every insertSearchText call.
   */
  private val __insertionAdapterOfSearchText: EntityInsertionAdapter<SearchText>
  init {
    this.__db = __db
    this.__insertionAdapterOfSearchText = object : EntityInsertionAdapter<SearchText>(__db) {
      public override fun createQuery(): String =
          "INSERT OR IGNORE INTO `search_table` (`queryId`,`searchText`) VALUES (?,?)"

      // Parameter 1 is queryId and parameter 2 is searchText, matching the column list above.
      // entity.name fills the searchText column, and a null field binds SQL NULL.
      public override fun bind(statement: SupportSQLiteStatement, entity: SearchText) {
        if (entity.queryId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.queryId.toLong())
        }
        if (entity.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.name)
        }
      }
    }
  }

  public override fun getAllSearches(): LiveData<List<SearchText>> {
    // Zero bind arguments, because the SQL has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM search_table ORDER BY queryId DESC", 0)
    val invalidationTracker: InvalidationTracker = __db.invalidationTracker
    val tableNames = arrayOf<String>("search_table")
    val computeFunction = object : Callable<List<SearchText>> {
      // Releases the pooled statement only when this Callable is collected, because the LiveData
      // may rerun call() many times.
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<SearchText> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Looking columns up by name throws if either column is missing, instead of reading a
          // wrong index.
          val _cursorIndexOfQueryId: Int = getColumnIndexOrThrow(_cursor, "queryId")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "searchText")
          val _result: MutableList<SearchText> = ArrayList<SearchText>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: SearchText
            val _tmpQueryId: Int?
            if (_cursor.isNull(_cursorIndexOfQueryId)) {
              _tmpQueryId = null
            } else {
              _tmpQueryId = _cursor.getInt(_cursorIndexOfQueryId)
            }
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            _item = SearchText(_tmpQueryId, _tmpName)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    }
    // Fails fast at call time if search_table is unknown to the invalidation tracker, instead of
    // never refreshing. The LiveData re-queries whenever search_table is invalidated, for example
    // after insertSearchText commits.
    return invalidationTracker.createLiveData(tableNames, false, computeFunction as Callable<List<SearchText>?>)
  }

  public override suspend fun insertSearchText(searchText: SearchText) {
    // The true flag runs this block as a transaction on Room's executor, off the caller's thread,
    // while the coroutine suspends.
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // Without setTransactionSuccessful, endTransaction rolls back, so an insert that throws
        // leaves the table unchanged.
        __db.beginTransaction()
        try {
          __insertionAdapterOfSearchText.insert(searchText)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  companion object {
    /**
     * Returns an empty list, because this DAO needs no type converters.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
