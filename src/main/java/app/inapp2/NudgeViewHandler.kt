package app.inapp2

import model.SdkComponents

/**
 * The view handler of one SDK instance: the views it attaches and removes log through the
 * instance's logger.
 */
internal class NudgeViewHandler(val sdkInstance: SdkComponents)
