/*
 * Formats a delay state as a multi-line debug message of the global delay and two times.
 */
package app.inapp2

import models.DelayState
import utils.DateParser
import java.util.Date

class DelayStateMessage(private val state: DelayState) : () -> String {

    override fun invoke(): String {
        // Both times are treated as seconds and multiplied by 1000 because Date takes
        // milliseconds, so 5 becomes 5000.
        return "InApp_8.7.0_Utils logCurrentInAppState()" +
                " : \n Global Delay: ${state.globalDelay}" +
                "\n Last campaign show at: ${DateParser.format(Date(state.lastShowTime * 1000))}" +
                "\n Current Time: ${DateParser.format(Date(state.currentTime * 1000))}"
    }
}
