package app.inapp

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import app.analytics.DbLogAction
import app.analytics.RepositoryTask
import com.moengage.pushbase.internal.PushHelper
import model.SdkComponents
import push.notification.CampaignModule

/**
 * Holds a push payload `Bundle` and reads stored campaign payloads.
 */
class CampaignPayloadReader(val context: Context, val tag: String?, val extras: Bundle?) {

    companion object {
        /**
         * This method returns campaign bundle.
         *
         * @param sdkInstance SDK instance to read the campaign for
         * @param context  Application context to fetch campaign bundle
         * @param campaignId campaign id to fetch campaign bundle
         * @return  campaign bundle
         */
        @JvmStatic
        fun fetchCampaignBundle(
            sdkInstance: SdkComponents, context: Context,
            campaignId: String?
        ): Bundle? {
            // A null campaign id returns null without touching the database.
            if (campaignId == null) {
                return null
            }
            // Makes sure the push helper singleton exists
            PushHelper.getInstance()
            val component = CampaignModule.campaignComponent(sdkInstance, context)
            val dao = component.repository
            val daoInstance = dao.sdkInstance
            // Logs the lookup before the query so it is recorded even if the query fails.
            daoInstance.logger.log(message = DbLogAction(1, dao, campaignId))

            var bundle: Bundle? = null
            var cursor: Cursor? = null
            try {
                cursor = dao.queryCampaign(campaignId)
                // Only the first row is mapped; an empty result leaves the bundle null.
                if (cursor != null && cursor.moveToFirst()) {
                    bundle = dao.payloadMapper.mapCursor(cursor)
                }
            } catch (e: Throwable) {
                daoInstance.logger.log(1, e, message = RepositoryTask(dao, 1))
            } finally {
                // Closed in finally so the cursor is released on both success and failure.
                cursor?.close()
            }
            return bundle
        }
    }
}
