package dbmodel

/**
 * A filter with `?` placeholders in [selection] and their values in [selectionArgs].
 */
class WhereClause(
    val selection: String,
    val selectionArgs: Array<String>?,
)
