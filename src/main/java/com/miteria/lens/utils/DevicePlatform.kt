package com.miteria.lens.utils

/** The platform the tracker reports. */
enum class DevicePlatform {
    /**
     * New platforms go last, so the ordinals of existing ones stay unchanged.
     */
    Mobile,
    Desktop,
    ConnectedTV
}
