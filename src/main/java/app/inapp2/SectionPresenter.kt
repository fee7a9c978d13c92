/*
 * A Runnable that picks one of four jobs by the integer kind and treats the three untyped slots,
 * context, data and extra, as that job's arguments. Kind 0 chooses an eligible in-app campaign for
 * a position, marks it as processing and shows it now or after a delay. Kind 1 stores an app-open
 * event and starts an app-open sync only while the handler's flag is unset. Kind 2 and every other
 * kind only cast their slots and forward them to one call. Each branch casts its slots unchecked,
 * so callers must pass the types that branch expects for the chosen kind.
 */
package app.inapp2

import android.content.Context
import android.util.Pair
import campaigns.InAppCampaign
import com.facebook.internal.FetchedAppGateKeepersManager
import events.TrackedEvent
import lifecycle.AppLifecycleHandler
import logging.Logger
import model.SdkComponents
import placement.InAppPosition
import repository.RepositoryProvider
import sync.SyncManager
import sync.SyncType

class SectionPresenter : Runnable {

    @JvmField
    val kind: Int

    @JvmField
    val context: Any?

    @JvmField
    val data: Any?

    @JvmField
    val extra: Any?

    constructor(kind: Int, context: Context?, data: Any?, extra: Any?) {
        this.kind = kind
        this.data = data
        this.context = context
        this.extra = extra
    }

    /**
     * Stores the same four fields as the first constructor, with kind and context swapped and
     * context not restricted to Context.
     */
    constructor(context: Any?, kind: Int, data: Any?, extra: Any?) {
        this.kind = kind
        this.context = context
        this.data = data
        this.extra = extra
    }

    override fun run() {
        // The returns inside the branches, including those in the synchronized block, leave run
        // entirely, because synchronized is inline.
        when (kind) {

            0 -> {

                // These casts sit before the try, so a wrong slot type throws out of run instead
                // of being logged.
                val ctx = context as Context
                val sdkInstance = data as SdkComponents
                val inAppPosition = extra as InAppPosition
                val processor = CampaignProcessor(ctx, sdkInstance)
                // Remembered so a failure after selection can undo the processing state
                var position: InAppPosition? = null
                var campaignId: String? = null

                try {

                    sdkInstance.logger.log { "Processing in-app request" }

                    // When showing is not allowed, run ends with no log and no state change.
                    if (InAppHelper.canShowInApp(sdkInstance, ctx)) {

                        InAppHelper.prepareInAppState(sdkInstance, ctx)
                        val cache = InAppInstanceProvider.getCache(sdkInstance)

                        // With ANY, a cache holding TOP [a] and BOTTOM [b, c] yields [a, b, c];
                        // any other position yields that key's list, which may be null.
                        val campaigns = if (inAppPosition == InAppPosition.ANY) {
                            cache.positionCampaigns
                                .filter { it.value.isNotEmpty() }
                                .flatMap { it.value }
                        } else {
                            cache.positionCampaigns[inAppPosition]
                        }

                        if (!campaigns.isNullOrEmpty()) {

                            var selectedCampaign: InAppCampaign? = null
                            val activityName = InAppModuleManager.getCurrentActivityName()

                            // Eligibility, selection and marking happen under one shared lock, so
                            // two runs cannot mark campaigns for the same activity at once.
                            synchronized(InAppModuleManager.lock) {

                                processor.sdkInstance.logger.log { "Filtering eligible campaigns" }

                                val eligible = campaigns.filter {
                                    processor.isEligible(it, cache, activityName)
                                }

                                if (eligible.isEmpty()) {
                                    processor.sdkInstance.logger.log { "No eligible campaign found" }
                                    return
                                }

                                // If no campaign is selected or it has no position, run returns
                                // before anything is marked, so nothing needs clearing.
                                val campaign = processor.selectCampaign(eligible) ?: return
                                selectedCampaign = campaign
                                val meta = campaign.meta
                                val campaignPosition = meta.position ?: return
                                position = campaignPosition
                                val id = meta.campaignId
                                campaignId = id

                                // From here on, both the campaign id and its position are
                                // recorded, which the catch block relies on to undo them.
                                cache.processingCampaignIds.add(id)

                                Logger.print {
                                    "Adding processing position $campaignPosition for $activityName"
                                }

                                val activityPositions = InAppModuleManager.activityPositions
                                // Creates the activity's position set on first use; the same
                                // position added twice is kept only once.
                                if (activityPositions.containsKey(activityName)) {
                                    activityPositions[activityName]?.add(campaignPosition)
                                } else {
                                    activityPositions[activityName] = mutableSetOf(campaignPosition)
                                }

                                processor.sdkInstance.logger.log { "Campaign marked as processing" }
                            }

                            processor.sdkInstance.logger.log {
                                "Building payload for campaign $selectedCampaign"
                            }

                            // Safe to assert, since every path through the lock that leaves
                            // selectedCampaign null has already returned.
                            val campaign = selectedCampaign!!
                            val payload = processor.buildPayload(campaign, null)

                            if (payload == null) {
                                // Both the id and the position marks are released on this path.
                                InAppHelper.clearProcessingState(processor.sdkInstance, position!!, campaign.meta.campaignId)
                                return
                            }

                            // onBeforeShow runs before both the delayed and the immediate show.
                            InAppInstanceProvider
                                .getController(processor.sdkInstance)
                                .onBeforeShow(processor.context)

                            // The delayed path goes through the provider's controller, while the
                            // immediate path uses the processor's own view handler.
                            if (InAppHelper.hasDisplayDelay(campaign)) {
                                InAppInstanceProvider
                                    .getController(processor.sdkInstance)
                                    .showWithDelay(processor.context, campaign, payload, null)
                                return
                            }

                            processor.controller.viewHandler.show(processor.context, campaign, payload)
                            return
                        }

                        processor.sdkInstance.logger.log { "No campaigns available for position" }
                    }

                } catch (e: Throwable) {

                    processor.sdkInstance.logger.log(1, e) { "Failed to show in-app" }

                    // Cleanup only happens if the failure came after both values were recorded;
                    // earlier failures have nothing to undo.
                    if (position != null && campaignId != null) {
                        InAppHelper.clearProcessingState(processor.sdkInstance, position, campaignId)
                    }
                }
            }

            1 -> {

                val handler = data as AppLifecycleHandler
                val event = extra as TrackedEvent
                val ctx = context as Context
                val sdkInstance = handler.sdkInstance

                try {

                    sdkInstance.logger.log { "Tracking app open" }

                    // The event is stored on every run, whether or not a sync follows.
                    RepositoryProvider.getRepository(sdkInstance, ctx).addEvent(event)

                    // The flag is set before syncing, so if syncData throws, later runs will not
                    // retry the app-open sync.
                    if (!handler.isAppOpenSynced) {
                        handler.isAppOpenSynced = true
                        SyncManager.syncData(ctx, sdkInstance, SyncType.APP_OPEN)
                    }

                } catch (e: Throwable) {

                    sdkInstance.logger.log(1, e) { "Failed to track app open" }
                }
            }

            2 -> {

                FetchedAppGateKeepersManager.b(
                    context as Context,
                    data as String,
                    extra as String
                )
            }

            else -> {

                // The casts below throw ClassCastException on other types, and this branch has no
                // catch.
                val owner =
                    (context as androidx.media3.exoplayer.j_2.a_2)
                        .`this$0`
                        .h

                val pair = data as Pair<*, *>

                val type =
                    pair.first as Int

                val group =
                    pair.second as F0.x_2.b_2

                val desc =
                    extra as F0.v_2

                owner.O(type, group, desc)
            }
        }
    }
}
