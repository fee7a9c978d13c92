package state

/** Sets [holder] to [value] when run; [kind] is the caller's task kind. */
class RefSetTask<T>(private val kind: Int, private val holder: DeleteCallbackListener<T>, private val value: T) : Runnable {
    override fun run() {
        // The holder's field is volatile, so other threads see this value once run has finished.
        holder.value = value
    }
}
