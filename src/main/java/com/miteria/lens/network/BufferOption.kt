package com.miteria.lens.network

/** How many stored events the emitter packs into one batch ([code] events). */
enum class BufferOption(val code: Int) {
    Single(1),
    /**
     * The default packs up to 10 events into one batch.
     */
    DefaultGroup(10),
    HeavyGroup(25)
}
