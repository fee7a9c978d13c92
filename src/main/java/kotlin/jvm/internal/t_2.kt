package kotlin.jvm.internal

/** A flag holder: [a] is whether a primary node of a campaign path was marked for an event. */
class t_2 {
    /**
     * Starts false until a primary node is marked for an event.
     */
    @JvmField
    var a: Boolean = false
}
