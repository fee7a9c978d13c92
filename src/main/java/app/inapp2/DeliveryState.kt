package app.inapp2

/** Where an in-app stands on its way to the screen. */
enum class DeliveryState { SCHEDULED, CANCELLED_BEFORE_DELAY, SHOWN, EXPIRED }
