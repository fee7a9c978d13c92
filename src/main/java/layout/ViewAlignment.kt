package layout

/** How an in-app's container is aligned in its parent; the view engine turns it into a gravity. */
enum class ViewAlignment { START, CENTER, END }
