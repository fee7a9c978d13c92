package app.registry

/** The log line of an event dropped because data tracking is off. */
class TrackingDisabledLogSupplier : () -> Any {
    override fun invoke(): Any = "Core_EventHandler trackEvent() : Data tracking is disabled, will not track event."

    companion object {
        /**
         * One shared instance, since the supplier holds no state.
         */
        val instance = TrackingDisabledLogSupplier()
    }
}
