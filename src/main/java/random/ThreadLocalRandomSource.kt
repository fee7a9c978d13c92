/*
 * Supplies random values from the calling thread's own ThreadLocalRandom instance.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.base.RandomSource

class ThreadLocalRandomSource : RandomSource() {

    /**
     * The result lies in [from, until), and from >= until throws IllegalArgumentException.
     */
    override fun nextIntInRange(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
