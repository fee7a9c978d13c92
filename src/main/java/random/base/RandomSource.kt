package random.base

import java.util.Random

/** A source of random numbers backed by a platform [Random]. */
abstract class RandomSource {
    /** A number from [from] (inclusive) to [until] (exclusive). */
    abstract fun nextIntInRange(from: Int, until: Int): Int

    /**
     * The backing Random, for callers that need more than one range.
     */
    abstract fun getRandom(): Random
}
