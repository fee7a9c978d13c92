package com.miteria.lens

/**
 * Like BaseEvent2 but without payload helpers. Subclasses lay out their own payload.
 */
abstract class BaseEvent
/**
 * Base event constructor
 *
 * @param builder Takes a builder object with the relevant information to populate.
 */
protected constructor(builder: Builder<*>) : TrackableEvent {

    protected var timestamp: String
        private set

    final override val eventId: String

    /**
     * Builder for Event, which all event builders extend
     */
    abstract class Builder<T : Builder<T?>?> {
        var eventId: String
        var timestamp: String

        protected abstract fun self(): T
        /**
         * The id and timestamp are fixed when the builder is created, not when the event is built.
         */
        init {
            this.eventId = LensUtil.generateId()
            this.timestamp = LensUtil.currentTimestamp()
        }
    }

    init {
        Preconditions2.checkNotNull(builder.eventId)
        Preconditions2.checkArgument(
            builder.eventId.length != 0,
            "eventId cannot be empty"
        )
        this.timestamp = builder.timestamp
        this.eventId = builder.eventId
    }
}
