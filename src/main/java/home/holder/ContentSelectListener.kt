package home.holder

/**
 * Receives an index and the list of contents the click refers to.
 */
interface ContentSelectListener {
    fun onSectionClicked(n: Int, arrayList: ArrayList<*>)
}
