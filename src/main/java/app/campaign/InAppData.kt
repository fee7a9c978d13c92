/*
 * Copies campaign data and account metadata out of an existing InAppBaseData and adds the
 * Activity; toString prints only the activity's class name.
 */
package app.campaign

import android.app.Activity

class InAppData(
    val activity: Activity,
    inAppBaseData: InAppBaseData
) : InAppBaseData(
    campaignData = inAppBaseData.campaignData,
    accountMeta = inAppBaseData.accountMeta
) {
    override fun toString(): String {
        return "InAppData(activity='${activity::class.java.name}', campaignData=$campaignData,accountMeta=$accountMeta)"
    }
}
