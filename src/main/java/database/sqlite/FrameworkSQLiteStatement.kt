/*
 * Wraps an SQLiteStatement so that one object serves both as a bindable program, through its
 * parent, and as an SqlStatement.
 */
package database.sqlite

import android.database.sqlite.SQLiteStatement
import db.SqlStatement

class FrameworkSQLiteStatement(
    val statement: SQLiteStatement) : FrameworkSQLiteProgram(statement), SqlStatement {

    /**
     * Returns the affected-row count reported by the wrapped statement.
     */
    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }

    override fun executeInsert(): Long {
        return statement.executeInsert()
    }
}
