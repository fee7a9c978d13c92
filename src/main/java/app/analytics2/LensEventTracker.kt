/*
 * Sends each analytics call to the Lens SDK as one structured event. Every method opens a fresh
 * Lens.Builder and sets name and type. It converts its nullable payload and page data with the
 * toEventData and toPageData extensions, attaches the Application as context and ends with
 * track(), so no builder outlives its call. The only state touched outside a builder is the shared
 * tracker config, where trackWithUserId writes the user id. sendPageEvent adds a page event built
 * from plain strings rather than DTOs.
 */
package app.analytics2

import android.app.Application

import com.miteria.lens.Lens
import com.renvofen.mmtv.data.source.dto.homeDto.EventAd
import com.renvofen.mmtv.data.source.dto.homeDto.EventAuthPushNotification
import com.renvofen.mmtv.data.source.dto.homeDto.EventChannelPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventHomePing
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventSearch
import com.renvofen.mmtv.data.source.dto.homeDto.EventSectionPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedArticle
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedChannel
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedSection
import com.renvofen.mmtv.utils.toEventData
import com.renvofen.mmtv.utils.toPageData

import app.analytics.events.AdSection
import app.logging.Logger2

import java.util.concurrent.RejectedExecutionException

import javax.inject.Inject

/**
 * Holds only the injected Application, which every event receives as its context; there are no
 * other fields, so calls share nothing through the instance.
 */
class LensEventTracker @Inject constructor(
    private val application: Application
) : EventTracker {
    /**
     * toEventData is called on a nullable receiver, so that extension must accept null; the same
     * holds for every toEventData and toPageData call in this class.
     */
    override fun trackAuthPushNotification(
        eventName: String,
        type: String,
        data: EventAuthPushNotification?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(data.toEventData())
            .context(application)
            .track()
    }

    override fun trackClickedComponent(
        eventName: String,
        type: String,
        eventDataClicked: EventClickedComponentItem?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataClicked.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackViewedChannel(
        eventName: String,
        type: String,
        eventDataChannel: EventViewedChannel?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataChannel.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackPing(
        eventName: String,
        type: String,
        eventDataPing: EventPing?,
        pageData: EventPageData?
    ) {
        // Only this method wraps the chain in try. If a builder step or track() throws
        // RejectedExecutionException, the error is logged with the event name and the ping is
        // dropped instead of reaching the caller. Any other exception still propagates.
        try {
            Lens.Builder()
                .structuredEventBuilder()
                .eventName(eventName)
                .eventType(type)
                .eventData(eventDataPing.toEventData())
                .pageData(pageData.toPageData())
                .context(application)
                .track()
        } catch (e: RejectedExecutionException) {
            Logger2.errorWithThrowable(e, "Failed to track event: $eventName")
        }
    }

    override fun trackWithUserId(
        eventName: String,
        type: String,
        userId: String?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .pageData(pageData.toPageData())
            .context(application)
            .apply {
                // Runs while the chain is built, so the id is written before track() sends this
                // event. It goes to the global tracker config, the same setting LensUserTracker
                // writes, not into the event itself, and a null userId is passed on as is.
                Lens.lensConfig().trackerConfig().setUserId(userId)
            }
            .track()
    }

    override fun trackPageView(
        eventName: String,
        type: String,
        pageData: EventPageData?
    ) {
        // Builds exactly what trackPageEvent builds: name, type and page data, with no event data.
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackAd(
        eventName: String,
        type: String,
        eventDataAd: EventAd?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataAd.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackViewedArticle(
        eventName: String,
        type: String,
        eventDataArticle: EventViewedArticle?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataArticle.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackViewedSection(
        eventName: String,
        type: String,
        eventDataSection: EventViewedSection?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataSection.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    /**
     * Page event of the listing screens: the site, title and url (or, without one, the path) go
     * out as the page data; the tracker and bucket names, page type, section and referrer go with
     * the event data.
     */
    fun sendPageEvent(
        tracker: String,
        bucket: String,
        eventName: String,
        title: String?,
        site: String,
        path: String?,
        pageType: String,
        section: String?,
        url: String? = null,
        referrer: String? = null
    ) {
        // Not part of EventTracker, so callers need a LensEventTracker reference. The map starts
        // with the three required keys; section and referrer join only when non-null, leaving
        // their keys absent rather than null, which the String-to-Any map would not take. Example:
        // section = null and referrer = "home" give the keys tracker, bucket, pageType and
        // referrer.
        val eventData = hashMapOf<String, Any>("tracker" to tracker, "bucket" to bucket, "pageType" to pageType)
        section?.let { eventData["section"] = it }
        referrer?.let { eventData["referrer"] = it }
        // The type is always AdSection.VIEW.value, whatever the caller passes. With url = null and
        // path = "/news", the page data carries "/news" in the url slot.
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(AdSection.VIEW.value)
            .eventData(eventData)
            .pageData(EventPageData(site, title, url ?: path).toPageData())
            .context(application)
            .track()
    }

    override fun trackPageEvent(
        eventName: String,
        type: String,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    /**
     * This and the remaining payload methods follow the same fixed chain; only the DTO converted
     * into event data differs.
     */
    override fun trackChannelPing(
        eventName: String,
        type: String,
        eventDataChannelPing: EventChannelPing?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataChannelPing.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackSectionPing(
        eventName: String,
        type: String,
        eventDataSectionPing: EventSectionPing?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataSectionPing.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackHomePing(
        eventName: String,
        type: String,
        eventDataHome: EventHomePing?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataHome.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }

    override fun trackSearch(
        eventName: String,
        type: String,
        eventDataSearch: EventSearch?,
        pageData: EventPageData?
    ) {
        Lens.Builder()
            .structuredEventBuilder()
            .eventName(eventName)
            .eventType(type)
            .eventData(eventDataSearch.toEventData())
            .pageData(pageData.toPageData())
            .context(application)
            .track()
    }
}
