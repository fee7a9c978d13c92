package app.inapp2

import model.SdkComponents

/** The controller's hold on the instance it serves for trigger-based in-apps. */
class TriggerPoint(val sdkInstance: SdkComponents)
