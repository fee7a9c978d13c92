/*
 * Holds a mutable list of TagCallback entries that callers add to directly.
 */
package app.inapp.model

class InAppList {
    val items: ArrayList<TagCallback> = ArrayList()
}
