package viewtags

/** State kept on a view under its view-holder tag. */
open class ViewStateHolder
