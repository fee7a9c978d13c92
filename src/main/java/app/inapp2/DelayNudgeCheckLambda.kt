package app.inapp2

import functions.MessageProvider

/**
 * Log message provider for the evaluator's display checks.
 * Case 0: global minimum delay check passed; any other case: max nudges check passed.
 */
internal class DelayNudgeCheckLambda(
    private val evaluator: Evaluator,
    private val caseIndex: Int
) : MessageProvider {
    /**
     * Built only when invoked, so the string is never assembled unless the logger asks for it; the
     * evaluator is held but not read here.
     */
    override fun invoke(): String {
        return when (caseIndex) {
            0 -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Global minimum delay check passed."
            else -> "InApp_8.7.0_Evaluator isCampaignEligibleForDisplay() : Max nudges display on screen check passed"
        }
    }
}
