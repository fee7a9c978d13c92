package push

/**
 * The push side's handler of a notification click; the click itself is run by the click activity
 * (`PushTracker`), which takes the notification from the drawer. Its log message holds it and
 * reads nothing of it.
 */
class ClickHandler
