/*
 * Turns an incoming push payload into a posted Android notification, and reports each stage to the
 * campaign module's push listener. handleNotification drives the flow under a lock. It rejects
 * payloads through a chain of checks, then either saves inbox-only campaigns or builds and posts a
 * basic notification. After that it may re-post a richer template or image version under the same
 * tag. The other public methods handle the steps of that flow: building, template rendering,
 * cancelling the previous notification, storing ids and post-processing. Re-notifications, flagged
 * by the "moe_re_notify" extra, skip most callbacks and bookkeeping and are posted silently.
 */
package push.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import app.inapp2.PostNotificationAction
import app.init.CampaignPayload
import app.messages.CampaignComponent
import app.messages.TemplateRequest
import push.template.MessageProvider
import model.SdkComponents
import com.moengage.core.Properties
import core.EventTracker
import logging.core.Logger2
import ordering.PayloadParser
import push.data.NotificationPayloadParser
import push.payload.PushPayloadChecker
import push.redirection.DialogRedirector
import push.silent.SilentPushHandler
import push.tasks.NotificationReceivedTask
import org.json.JSONArray
import org.json.JSONObject
import com.moengage.pushbase.activities.PushClickDialogTracker
import com.moengage.pushbase.activities.PushTracker
import com.moengage.pushbase.internal.MoEPushWorker
import com.moengage.pushbase.push.PushMessageListener

internal class NotificationHandler(val sdkInstance: SdkComponents) {
    /**
     * Monitor for handleNotification, so that two payloads cannot interleave their checks, stored
     * ids and posting.
     */
    private val lock: Any = Any()

    private val campaignValidator: ConditionValidator = ConditionValidator(sdkInstance)

    /**
     * Read once at construction and refreshed in handleNotification before each post.
     * buildNotification and postNotificationProcessing use whichever listener was stored last.
     */
    private var pushListener: PushMessageListener =
        ModuleCache.getCampaignModule(sdkInstance).pushMessageListener

    /**
     * Builds the base notification (channel, texts, icons, color, big-text style, action buttons,
     * timeout, delete and click intents) without posting it. The returned builder is reused later
     * to re-render template or image variants. Callers pass the same payload wrapped in the
     * NotificationBuilder.
     */
    fun buildNotification(
        context: Context, payload: CampaignPayload, builder: NotificationBuilder, intent: Intent
    ): NotificationCompat.Builder {
        Logger2.log(sdkInstance.logger) { "$TAG buildNotification() : " }

        val extras = payload.extras
        val reNotify = extras.getBoolean("moe_re_notify", false)
        // The posted callback fires only for a first showing, not for a re-notification of the
        // same campaign.
        if (!reNotify) pushListener.onNotificationPosted(context)

        val notificationInfo = builder.campaign
        val channelId = notificationInfo.channelId
        val appContext = builder.context

        // check custom notification channel id available
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An unregistered channel id is replaced on the campaign object itself, so every later
        // read of channelId sees the default channel.
        if (manager.getNotificationChannel(channelId) == null) {
            notificationInfo.channelId = "moe_default_channel"
        }

        val nBuilder = NotificationCompat.Builder(appContext, notificationInfo.channelId)
        val content = builder.content
        nBuilder.setContentTitle(content.title)

        val contentText = content.text
        nBuilder.setContentText(contentText)

        // set subtext
        val subText = content.subText
        // The subtext is skipped when blank; the same check later gates the summary text of the
        // expanded style.
        if (!subText.isBlank()) {
            nBuilder.setSubText(subText)
        }

        val sdkComponents = builder.sdkComponents
        val initConfig = sdkComponents.initConfig
        val notificationConfig = initConfig.pushConfig.notificationConfig
        // small icon
        val smallIcon = notificationConfig.smallIcon
        // -1 marks an unset resource in the config, here and for the large icon and color below.
        if (smallIcon != -1) nBuilder.setSmallIcon(smallIcon)

        // large icon
        if (notificationConfig.isLargeIconDisplayEnabled) {
            // Any failure while fetching or decoding the icon is logged and the notification is
            // built without a large icon.
            try {
                var largeIcon: Bitmap? = null
                val largeIconUrl = notificationInfo.campaign.largeIconUrl
                if (!largeIconUrl.isBlank()) {
                    // Cached campaigns keep the downloaded bitmap in memory; other campaigns
                    // download without caching.
                    val cacheMode = if (notificationInfo.campaign.cached) CacheMode.MEMORY else CacheMode.NONE

                    largeIcon = ImageDownloader(sdkComponents).fetch(largeIconUrl, cacheMode)
                }

                val largeIconResId = initConfig.pushConfig.notificationConfig.largeIcon
                // The configured resource icon is used only when no remote icon URL was given or
                // its download returned null.
                if (largeIcon == null && largeIconResId != -1) {
                    largeIcon = BitmapFactory.decodeResource(appContext.resources, largeIconResId)
                }

                largeIcon?.let {
                    nBuilder.setLargeIcon(it)
                }
            } catch (e: Throwable) {
                Logger2.log(sdkComponents.logger, 1, e) { "$TAG buildNotification() : " }
            }
        }

        // small icon bg color
        val notificationColor = sdkComponents.initConfig.pushConfig.notificationConfig.notificationColor
        if (notificationColor != -1) {
            nBuilder.setColor(appContext.resources.getColor(notificationColor))
        }

        // build default notification style
        val notificationStyle = NotificationCompat.BigTextStyle()
        notificationStyle.setBigContentTitle(content.title)
        notificationStyle.bigText(contentText)

        // set summary text
        if (!subText.isBlank()) {
            notificationStyle.setSummaryText(subText)
        }

        nBuilder.setStyle(notificationStyle)

        //handle actions
        val actions = notificationInfo.actions
        // All actions share one try block, so an exception, such as a JSON object without a "name"
        // key making getString throw, stops the remaining buttons from being added.
        if (actions.isNotEmpty()) {
            try {
                Logger2.log(sdkComponents.logger) { "$TAG buildNotification() : Adding actions." }

                for (pushAction in actions) {
                    // Actions without JSON data are skipped, not given an empty button.
                    val `object` = pushAction.json ?: continue

                    val isRemindLater = "remindLater" == `object`.getString("name")
                    val baseContentExtras = notificationInfo.extras
                    // The "remindLater" action opens the dialog tracker in a fresh task, while
                    // every other action goes through the redirection intent built from the
                    // campaign extras.
                    val actionIntent = if (isRemindLater) {
                        Intent(appContext, PushClickDialogTracker::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            putExtras(baseContentExtras)
                        }
                    } else {
                        RedirectionHandler.getIntent(appContext, baseContentExtras)
                    }

                    actionIntent.putExtra("moe_action_id", pushAction.id)

                    // create wrapper object and add data to intent
                    val actionsArray = JSONArray()
                    actionsArray.put(`object`)

                    val jsonObject = JSONObject()
                    jsonObject.put("actions", actionsArray)
                    actionIntent.putExtra("moe_action", jsonObject.toString())

                    // A new request code per action keeps the PendingIntents of several buttons
                    // from matching each other and overwriting extras.
                    val actionPendingIntent = PayloadParser.getActivityPendingIntent(
                        appContext,
                        PayloadParser.getUniqueRequestCode(),
                        actionIntent
                    )

                    nBuilder.addAction(
                        NotificationCompat.Action(
                            0,
                            pushAction.title,
                            actionPendingIntent
                        )
                    )
                }
            } catch (e: Throwable) {
                Logger2.log(sdkComponents.logger, 1, e) { "$TAG buildNotification() : " }
            }
        }

        // Expiry appears to be in seconds, so it is converted to milliseconds and made relative to
        // now. For example, an expiry whose millisecond value is 60,000 past the current time
        // gives a 60,000 ms timeout.
        val timeToLive = notificationInfo.campaign.expiry
        if (timeToLive != -1L) {
            Logger2.log(sdkComponents.logger) { "$TAG buildNotification() : Setting timeout." }
            val campaignExpiryMillis = (timeToLive * 1000) - System.currentTimeMillis()
            nBuilder.setTimeoutAfter(campaignExpiryMillis)
        }

        // intent for deleting a notification
        val broadcastIntent = Intent(appContext, MoEPushWorker::class.java)
        broadcastIntent.putExtras(notificationInfo.extras)
        broadcastIntent.setAction("ACTION_NOTIFICATION_CLEARED")
        // OR-ing with 501 sets those bits in the request code; the result is not checked for
        // uniqueness against the other codes.
        val deleteRequestCode = PayloadParser.getUniqueRequestCode() or 501
        val deleteIntent = PayloadParser.getBroadcastPendingIntent(
            appContext,
            deleteRequestCode,
            broadcastIntent
        )

        nBuilder.setDeleteIntent(deleteIntent)

        // pending intent for click
        val contentIntent =
            PayloadParser.getActivityPendingIntent(appContext, PayloadParser.getUniqueRequestCode(), intent)

        nBuilder.setContentIntent(contentIntent)

        // The posted time is written into the payload extras only on first display, so a
        // re-notification keeps the original timestamp. If none was ever stored, getLong returns
        // 0.
        if (!reNotify) {
            extras.putLong("moe_notification_posted_time", System.currentTimeMillis())
        }
        val campaignPostTime = extras.getLong("moe_notification_posted_time")
        nBuilder.setWhen(campaignPostTime)
        // Re-notifications update the shade without sound or vibration.
        nBuilder.setSilent(reNotify)

        return nBuilder
    }

    /**
     * Asks the rich-template provider to render into the given builder and returns its state, and
     * tracks the shown event for valid templates. When no provider instance exists, a default
     * state is used in its place.
     */
    fun buildTemplate(
        context: Context, payload: CampaignPayload, builder: NotificationCompat.Builder, intent: Intent
    ): CampaignComponent {
        Logger2.log(sdkInstance.logger) { "$TAG buildTemplate() : Will try to build rich notification." }
        val messageProvider = MessageProvider.instance

        val templateRequest = TemplateRequest(payload, builder, intent)
        val templateState = messageProvider?.buildTemplate(context, templateRequest, sdkInstance)
            ?: CampaignComponent(7, false, false)

        Logger2.log(sdkInstance.logger) { "$TAG buildTemplate() : Template State: $templateState" }

        // Ongoing is set only for rich-enabled campaigns with a valid state that is renderable, or
        // on any device below Android 12 regardless of renderability.
        val shouldRerender = payload.campaign.isRichNotificationEnabled
                && campaignValidator.isValid(templateState)
                && (templateState.isRenderable
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.S)

        Logger2.log(sdkInstance.logger) { "$TAG buildTemplate() : shouldRerender: $shouldRerender" }
        if (shouldRerender) builder.setOngoing(true)

        // The shown event is tracked here only for a valid template on a first display. Re-renders
        // of the same campaign do not count again.
        if (campaignValidator.isValid(templateState)) {
            val bundle = payload.extras
            if (!bundle.getBoolean("moe_re_notify", false)) {
                val properties = Properties()
                properties.addAttribute(payload.campaignId, "gcm_campaign_id")
                DebugMetaStore.addAttributes(bundle, properties, sdkInstance)
                properties.isEnabled = false
                EventTracker.trackEvent(context, sdkInstance, "MOE_NOTIFICATION_SHOWN", properties)
            }
        }

        return templateState
    }

    /**
     * Builds the click intent that opens the push tracker with every payload extra.
     */
    fun getNotificationIntent(context: Context, payload: CampaignPayload): Intent {
        Logger2.log(sdkInstance.logger) { "$TAG getNotificationIntent() : Fetching notification intent." }

        val intent = Intent(context, PushTracker::class.java)
        // A time-based action makes each intent unequal under Intent.filterEquals, so
        // PendingIntents of different notifications are not merged.
        intent.setAction(System.currentTimeMillis().toString() + "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtras(payload.extras)

        return intent
    }

    /**
     * Entry point for a raw push bundle. Every rejection is thrown as IllegalStateException and
     * ends in the catch below as a log entry, so nothing escapes to the caller. The finally block
     * then deletes the stored entry for the large icon URL whenever parsing got far enough to read
     * it.
     */
    fun handleNotification(context: Context, payload: Bundle) {
        synchronized(lock) {
            var largeIconUrl: String? = null
            try {
                Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Will process notification payload." }
                if (!PushPayloadChecker.getInstance().isMoEngagePayload(payload)) {
                    throw IllegalStateException("Not a MoEngage payload, will not process.")
                }
                if (!campaignValidator.isSdkStateValid(context)) {
                    throw IllegalStateException("Cannot show notification in current SDK state.")
                }

                val notificationPayload = NotificationPayloadParser(sdkInstance).parse(payload)
                largeIconUrl = notificationPayload.campaign.largeIconUrl

                // The received task is submitted before the silent check, so silent pushes are
                // also reported as received.
                sdkInstance.taskHandler.submit(NotificationReceivedTask(this, context, notificationPayload))
                if ("gcm_silentNotification" == notificationPayload.notificationType) {
                    SilentPushHandler(sdkInstance).handle(context, true)
                    throw IllegalStateException("Cannot show campaign, silent push")
                }
                if (!campaignValidator.isValidPayload(notificationPayload)) {
                    throw IllegalStateException("Cannot show notification, either payload is invalid or not enough meta data to show campaign.")
                }
                if (campaignValidator.hasCampaignBeenShown(context, notificationPayload)) {
                    throw IllegalStateException("Campaign already shown, cannot show campaign again.")
                }

                // the app id carries a "_DEBUG" suffix exactly when the SDK runs in the debug environment
                val appId = payload.getString("moe_app_id", null)
                val isDebugEnvironment = sdkInstance.instanceMeta.isDebugEnvironment
                // The second clause is true when exactly one of suffix and debug flag holds. For
                // example, appId "x_DEBUG" with a non-debug instance gives (true) && (true) and is
                // rejected, while "x" with a non-debug instance gives (true) && (false) and
                // passes. The suffix match is case-sensitive.
                if (appId == null || appId.isBlank()
                    || (!appId.endsWith("_DEBUG", false) || !isDebugEnvironment)
                    && (appId.endsWith("_DEBUG", false) || isDebugEnvironment)
                ) {
                    throw IllegalStateException("Campaign not suitable for currently set environment.")
                }

                pushListener = ModuleCache.getCampaignModule(sdkInstance).pushMessageListener
                Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Will try to show notification." }

                val extras = notificationPayload.extras
                if (!extras.getBoolean("moe_re_notify", false)) {
                    PayloadParser.runOnWorker {
                        pushListener.onNotificationReceived(context, notificationPayload.extras)
                    }
                }
                pushListener.onMessageReceived()

                // Read from the raw bundle, while the checks above read the parsed payload's
                // extras.
                val isReNotification = payload.getBoolean("moe_re_notify", false)
                Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : isReNotification: $isReNotification" }
                if (!isReNotification) {
                    // The received time goes into the raw bundle, not into the parsed payload's
                    // extras.
                    payload.putLong("MOE_MSG_RECEIVED_TIME", System.currentTimeMillis())
                }

                // Inbox-only campaigns are logged, added to the inbox and recorded without
                // becoming the last-shown campaign, and no notification is posted.
                if (notificationPayload.campaign.isInboxOnly && !isReNotification) {
                    Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Campaign should only be saved in inbox, will save and return." }
                    Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Saving campaign in inbox." }
                    DebugMetaStore.logNotificationReceived(context, notificationPayload.extras, sdkInstance)
                    RedirectionHandler.addToInbox(context, notificationPayload, sdkInstance)
                    storeCampaignId(context, notificationPayload, true)
                    return
                }

                // Must run before storeCampaignId, which overwrites the last-shown campaign id
                // that this step reads to find the previous notification's payload.
                handleShowMultipleNotification(context, notificationPayload)
                val notificationTag = RedirectionHandler.getNotificationTag(notificationPayload.campaignId)
                storeCampaignId(context, notificationPayload, false)
                val intent = getNotificationIntent(context, notificationPayload)
                val notificationBuilder = NotificationBuilder(context, notificationPayload, sdkInstance)
                val builder = buildNotification(context, notificationPayload, notificationBuilder, intent)
                pushListener.onCreateNotification(notificationPayload)
                val notification = builder.build()
                pushListener.onNotificationBuilt(payload)
                // The basic notification is posted unless this is a re-notification of a cached
                // campaign.
                if (!notificationPayload.campaign.cached || !isReNotification) {
                    RedirectionHandler.postNotification(context, notification, notificationTag)
                }
                postNotificationProcessing(context, notificationPayload)

                // Tracks whether a richer version replaced the builder's content and needs a
                // second post under the same tag.
                var isReRenderRequired = false
                if (campaignValidator.isTemplateSupported(context, notificationPayload)) {
                    val templateState = buildTemplate(context, notificationPayload, builder, intent)
                    Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Template State: $templateState" }
                    isReRenderRequired = campaignValidator.isValid(templateState)
                    // On a re-notification whose template does not need the backup re-render,
                    // processing stops after the template step.
                    if (isReNotification && !templateState.isReRenderBackupRequired) {
                        Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Re-Rendering backup not required" }
                        return
                    }
                }
                // An image notification is tried only when no valid template rendered.
                if (!isReRenderRequired) {
                    val imageUrl = notificationPayload.imageUrl
                    if (imageUrl != null && !imageUrl.isBlank()) {
                        Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : Build image notification." }
                        notificationBuilder.buildImageNotification(builder)
                        isReRenderRequired = true
                    }
                }
                if (!isReRenderRequired) {
                    Logger2.log(sdkInstance.logger) { "$TAG handleNotification() : re-posting not required." }
                    return
                }
                // The second post replaces the first under the same tag and is silent, so the user
                // is alerted once.
                builder.setSilent(true)
                val reRenderedNotification = builder.build()
                RedirectionHandler.postNotification(context, reRenderedNotification, notificationTag)
            } catch (e: Throwable) {
                Logger2.log(sdkInstance.logger, 1, e) { "$TAG handleNotification() : " }
            } finally {
                if (largeIconUrl != null) {
                    DatabaseManager(sdkInstance).deleteIfPresent(largeIconUrl)
                }
            }
        }
    }

    /**
     * Cancels the previously shown notification when the campaign disallows several notifications
     * and the validator agrees. The provider is told about the cancelled campaign's extras when
     * its stored payload is still available.
     */
    fun handleShowMultipleNotification(context: Context, payload: CampaignPayload) {
        if (payload.campaign.showMultipleNotification) return
        if (!campaignValidator.shouldCancelPreviousNotification(context, payload)) return

        Logger2.log(sdkInstance.logger) { "$TAG handleShowMultipleNotification() : showMultipleNotification is disabled, cancelling notification update." }
        Logger2.log(sdkInstance.logger) { "$TAG handleShowMultipleNotification() : Dismissing previous notification." }
        val repository = ModuleCache.getRepository(sdkInstance, context)
        val notificationTag = repository.getLastShownNotificationTag()
        // A blank tag means no earlier notification was recorded, so nothing is cancelled.
        if (!notificationTag.isBlank()) {
            RedirectionHandler.cancelNotification(context, notificationTag)
            val previousPayload = repository.getCampaignPayload(repository.getLastShownCampaignId())
            if (previousPayload != null) {
                MessageProvider.onNotificationCancelled(context, previousPayload.extras, sdkInstance)
            }
        }
    }

    /**
     * The listener is fetched from the module cache at call time instead of the cached field, and
     * the callback runs on a worker thread.
     */
    fun notifyNotificationCleared(context: Context, payload: Bundle) {
        Logger2.log(sdkInstance.logger) { "$TAG notifyNotificationCleared() : Notifying notification Clear/dismiss" }
        PayloadParser.runOnWorker {
            ModuleCache.getCampaignModule(sdkInstance).pushMessageListener.onNotificationDismissed(
                context,
                payload
            )
        }
    }

    /**
     * Notifies the listener of the inbox click first, then shows the dialog for the payload. Any
     * failure in either step is logged and swallowed.
     */
    fun showInbox(payload: Bundle, activity: FragmentActivity) {
        try {
            Logger2.log(sdkInstance.logger) { "$TAG showInbox() : " }
            ModuleCache.getCampaignModule(sdkInstance).pushMessageListener.onPushToInboxClick(
                payload
            )
            Logger2.log(sdkInstance.logger) { "$TAG showInbox() : " }

            DialogRedirector(sdkInstance).show(payload, activity)
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger, 1, e) { "$TAG showInbox() : " }
        }
    }

    /**
     * Bookkeeping after a post: queues the inbox action, logs receipt and fires the listener
     * callback on a worker thread. All of this runs only for a first display.
     */
    fun postNotificationProcessing(context: Context, payload: CampaignPayload) {
        Logger2.log(sdkInstance.logger) { "$TAG postNotificationProcessing() : " }
        val extras = payload.extras

        if (!extras.getBoolean("moe_re_notify", false)) {
            Logger2.log(sdkInstance.logger) { "$TAG postNotificationProcessing() : Will add campaign to inbox if needed" }
            val action = PostNotificationAction(2, context, this, payload)
            sdkInstance.taskHandler.submit(action)

            DebugMetaStore.logNotificationReceived(context, extras, sdkInstance)

            Logger2.log(sdkInstance.logger) { "$TAG postNotificationProcessing() : Passing onPostNotificationReceived() callback" }
            PayloadParser.runOnWorker { pushListener.onPostNotificationReceived(context, payload.extras) }
        }

        Logger2.log(sdkInstance.logger) { "$TAG postNotificationProcessing() : completed postNotificationProcessing()" }
    }

    /**
     * Records the campaign id so that hasCampaignBeenShown can detect repeats. It is skipped for
     * re-notifications, which already stored it.
     */
    fun storeCampaignId(context: Context, payload: CampaignPayload, isInboxOnly: Boolean) {
        Logger2.log(sdkInstance.logger) { "$TAG storeCampaignId() : Storing campaign id: ${payload.campaignId}" }
        val repository = ModuleCache.getRepository(sdkInstance, context)
        val reNotify = payload.extras.getBoolean("moe_re_notify", false)
        val campaignId = payload.campaignId

        if (!reNotify) {
            repository.storeCampaignId(campaignId)
        }

        // Inbox-only campaigns never become the last shown campaign, so
        // handleShowMultipleNotification never tries to cancel a notification that was not posted.
        if (!isInboxOnly) {
            repository.storeLastShownCampaignId(campaignId)
        }
    }

    private companion object {
        private const val TAG = "PushBase_8.3.1_NotificationHandler"
    }
}
