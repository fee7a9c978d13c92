package model

/** A user session of the SDK: its id, start time (ISO text), traffic source and last interaction. */
data class InstanceConfig(
    val sessionId: String,
    val startTime: String,
    var source: RemoteConfig?,
    var lastInteractionTime: Long,
)
