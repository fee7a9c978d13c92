package kotlin.jvm.internal

/** A count that a lambda reads after the code around it has set it (e.g. how many rows were saved). */
class v_2 {
    /**
     * Starts at 0 until the surrounding code sets the count.
     */
    @JvmField
    var a: Long = 0
}
