package dbmodel

/**
 * One SELECT on an SDK table: the columns to read, an optional filter, grouping, ordering and a
 * row limit (-1 for none), as BaseDao passes them to SQLiteDatabase.query.
 */
class DatabaseQuery(
    val projection: Array<String>?,
    val whereClause: WhereClause?,
    val groupBy: String? = null,
    val having: String? = null,
    val orderBy: String? = null,
    val limit: Int = -1,
)
