package com.miteria.lens.tracker

/** Lens log levels; [level] is the scale LensLog checks (0 off … 3 verbose). */
enum class LogLevel(val level: Int) {
    /**
     * Here each ordinal equals its level, from 0 to 3.
     */
    OFF(0),
    ERROR(1),
    DEBUG(2),
    VERBOSE(3)
}
