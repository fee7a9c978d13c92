package com.miteria.lens.constansts

import com.miteria.lens.network.BufferOption
import java.util.concurrent.TimeUnit

/** Emitter settings used until the app's EmitterConfig sets its own. */
object EmitterDefaults {
    val bufferOption = BufferOption.DefaultGroup
    /**
     * In timeUnit, this is 5 seconds between emit ticks.
     */
    const val emitterTick = 5
    const val sendLimit = 250
    const val emptyLimit = 5
    /**
     * A limit in bytes per request, 40000 for both GET and POST.
     */
    const val byteLimitGet = 40000L
    const val byteLimitPost = 40000L
    val timeUnit = TimeUnit.SECONDS
}
