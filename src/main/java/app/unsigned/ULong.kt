package app.unsigned

@JvmInline
value class ULong(val data: Long) :
    Comparable<ULong> {
    override fun compareTo(other: ULong): Int {
        // Flipping the sign bit turns signed ordering into unsigned ordering
        return (data xor Long.MIN_VALUE).compareTo(other.data xor Long.MIN_VALUE)
    }

    override fun toString(): String {
        val value = data
        return if (value >= 0) java.lang.Long.toString(value, 10)
        else {
            // Values above Long.MAX_VALUE: divide by 10 unsigned, then print quotient and last digit
            val half = value ushr 1
            // Named infix shl binds looser than /, so this is (half / 10) * 2, which can fall one
            // short of the true quotient.
            val quotient = half / 10L shl 1
            // The remainder lands in 0..19. For example, -1 (2^64-1) gives quotient
            // 1844674407370955160 and remainder 15, which is corrected to quotient ...161 and
            // digit 5.
            val remainder = value - quotient * 10L
            java.lang.Long.toString(
                    if (remainder >= 10L) quotient + 1 else quotient,
                    10
            ) + java.lang.Long.toString(
                    if (remainder >= 10L) remainder - 10L else remainder,
                    10
            )
        }
    }
}
