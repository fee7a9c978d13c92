package layout

/**
 * How an in-app's container is aligned in its parent; its log message only casts to it, and no file
 * names one of its values, so none is declared here.
 */
enum class ViewAlignment
