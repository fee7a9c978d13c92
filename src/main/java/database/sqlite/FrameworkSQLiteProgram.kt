/*
 * Adapts an Android SQLiteProgram to the SqlProgram interface, forwarding each bind and close call
 * to the wrapped delegate with the same index and value. The members are final, so subclasses such
 * as the statement wrapper keep this forwarding.
 */
package database.sqlite

import android.database.sqlite.SQLiteProgram
import db.SqlProgram

/**
 * Delegates all calls to an implementation of [SQLiteProgram].
 *
 * @param delegate The delegate to bind/call.
 */
open class FrameworkSQLiteProgram(
        val delegate: SQLiteProgram
) : SqlProgram {

    final override fun bindNull(index: Int) =
            delegate.bindNull(index)

    final override fun bindLong(index: Int, value: Long) =
            delegate.bindLong(index, value)

    /**
     * Here the value parameter comes first, but the delegate is still called with the index first.
     */
    final override fun bindDouble(value: Double, index: Int) =
            delegate.bindDouble(index, value)

    final override fun bindString(index: Int, value: String) =
            delegate.bindString(index, value)

    final override fun bindBlob(index: Int, value: ByteArray) =
            delegate.bindBlob(index, value)

    final override fun close() = delegate.close()
}
