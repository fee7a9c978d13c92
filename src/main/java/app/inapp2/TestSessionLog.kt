/*
 * Builds one of two test in-app session log messages by type: 0 embeds the whole test campaign,
 * and any other value embeds only its campaign id.
 */
package app.inapp2

import functions.MessageProvider
import inapp.test.model.TestInAppMeta

class TestSessionLog(private val owner: Any, private val testCampaign: TestInAppMeta?, private val type: Int) :
    MessageProvider {
    override fun invoke(): Any {
        // A null campaign shows up as the text null in either message.
        return when (type) {
            0 -> "InApp_8.7.0_InAppController terminateAndStartNewSessionIfRequired(): Terminating Existing Session and Starting New TestInApp Session : $testCampaign"
            else -> "InApp_8.7.0_TestInAppHelper syncAndTerminateSession() : Test InApp Session Terminated for " + testCampaign?.campaignId
        }
    }
}
