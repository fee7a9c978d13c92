/*
 * Open base type that holds the in-app state, which subclasses may read or override.
 */
package app.inapp.nudge

import models.InAppState

open class NudgeContainer(
    open val inAppData: InAppState
)
