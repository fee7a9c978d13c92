package push.notification

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import app.init.CampaignPayload
import com.moengage.pushbase.push.PushMessageListener
import core.SdkInstanceRegistry
import model.SdkComponents
import org.json.JSONObject
import push.data.NotificationPayloadParser

/** The push module's parts per SDK instance: its listener and its repository. */
internal object ModuleCache {

    /**
     * One entry per instance, kept for the life of the process; nothing here removes entries.
     */
    private val modules = HashMap<SdkComponents, CampaignModule>()
    private val repositories = HashMap<SdkComponents, PushRepository>()

    fun getCampaignModule(sdkInstance: SdkComponents): CampaignModule =
        synchronized(modules) { modules.getOrPut(sdkInstance) { CampaignModule() } }

    fun getRepository(sdkInstance: SdkComponents, context: Context): PushRepository =
        synchronized(repositories) {
            // The application context is stored rather than the caller's, because the repository
            // stays in this map as long as the process does.
            repositories.getOrPut(sdkInstance) { PushRepository(context.applicationContext, sdkInstance) }
        }
}

/** The push module's state of one instance: the listener told of each message's steps, and its store. */
internal class CampaignModule {
    var pushMessageListener: PushMessageListener = PushMessageListener()
    lateinit var repository: PushRepository

    companion object {
        /** The push module of an instance, with the instance's push store. */
        fun campaignComponent(sdkInstance: SdkComponents, context: Context): CampaignModule {
            val module = ModuleCache.getCampaignModule(sdkInstance)
            // The module and its repository come from separate maps under separate locks. Two
            // threads may both find the repository unset, but getRepository hands both the same
            // one.
            if (!module::repository.isInitialized) module.repository = ModuleCache.getRepository(sdkInstance, context)
            return module
        }
    }
}

/**
 * The push campaigns an instance has received and the last one shown, kept in the instance's
 * preferences, and the messages kept for the inbox.
 */
internal class PushRepository(private val context: Context, val sdkInstance: SdkComponents) {

    /**
     * Looked up on every use rather than held.
     */
    private val preferences
        get() = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor.preferences

    fun storeCampaignId(campaignId: String) {
        // A copy is taken because the set getStringSet returns must not be changed; writing that
        // same instance back may also not be saved.
        val ids = HashSet(preferences.getStringSet(RECEIVED_IDS, emptySet())!!)
        ids.add(campaignId)
        preferences.edit().putStringSet(RECEIVED_IDS, ids).apply()
    }

    fun doesCampaignExist(campaignId: String): Boolean =
        preferences.getStringSet(RECEIVED_IDS, emptySet())!!.contains(campaignId)

    fun storeLastShownCampaignId(campaignId: String) {
        preferences.edit().putString(LAST_SHOWN_ID, campaignId).apply()
    }

    /**
     * Empty when no campaign has been shown yet.
     */
    fun getLastShownCampaignId(): String = preferences.getString(LAST_SHOWN_ID, "")!!

    fun getLastShownNotificationTag(): String {
        val campaignId = getLastShownCampaignId()
        // A blank id gives an empty tag rather than a bare prefix. For example, campaign c1 gives
        // push_c1.
        return if (campaignId.isBlank()) "" else RedirectionHandler.getNotificationTag(campaignId)
    }

    /** Keeps a message for the inbox, as its data (names to texts). */
    fun storeInboxMessage(payload: CampaignPayload) {
        val data = JSONObject()
        for (key in payload.extras.keySet()) {
            // Bundle.getString gives null for values that are not strings, so only string extras
            // are kept.
            payload.extras.getString(key)?.let { data.put(key, it) }
        }
        // Kept under push_inbox_ followed by the campaign id, so a later message of the same
        // campaign replaces the earlier one.
        preferences.edit().putString(INBOX_PREFIX + payload.campaignId, data.toString()).apply()
    }

    /** A message kept for the inbox, read back; null when none is kept under that campaign id. */
    fun getCampaignPayload(campaignId: String): CampaignPayload? {
        val json = preferences.getString(INBOX_PREFIX + campaignId, null) ?: return null
        // Every extra comes back as a string, whatever type it had when it was received.
        return NotificationPayloadParser(sdkInstance).parse(payloadMapper.toBundle(json))
    }

    /** The message kept for the inbox under a campaign id, as a row (id, data); no row when none is kept. */
    fun queryCampaign(campaignId: String): Cursor {
        // The cursor holds zero rows or one.
        val cursor = MatrixCursor(arrayOf(COLUMN_CAMPAIGN_ID, COLUMN_PAYLOAD))
        preferences.getString(INBOX_PREFIX + campaignId, null)?.let { cursor.addRow(arrayOf(campaignId, it)) }
        return cursor
    }

    val payloadMapper = PayloadMapper()

    /** Turns a kept message's data (names to texts) back into the message's Bundle. */
    class PayloadMapper {
        // Reads the current row, so the cursor must already be positioned. It throws if there is
        // no campaign_payload column.
        fun mapCursor(cursor: Cursor): Bundle = toBundle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PAYLOAD)))

        fun toBundle(json: String): Bundle {
            val data = JSONObject(json)
            val extras = Bundle()
            // JSONObject.getString turns any non-string value into its text.
            for (key in data.keys()) extras.putString(key, data.getString(key))
            return extras
        }
    }

    private companion object {
        const val RECEIVED_IDS = "push_received_campaign_ids"
        const val LAST_SHOWN_ID = "push_last_shown_campaign_id"
        const val INBOX_PREFIX = "push_inbox_"
        const val COLUMN_CAMPAIGN_ID = "campaign_id"
        const val COLUMN_PAYLOAD = "campaign_payload"
    }
}
