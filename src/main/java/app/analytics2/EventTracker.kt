/*
 * Declares the analytics calls the app makes, one method per kind of event. Every method takes an
 * event name, an event type and nullable page data. Most also take one nullable typed payload. The
 * page-view and page-event methods take no payload, and the user-id method takes a plain id
 * string. An implementation such as LensEventTracker turns each call into one tracked event.
 */
package app.analytics2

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

interface EventTracker {
    fun trackClickedComponent(
        event: String,
        type: String,
        eventDataClicked: EventClickedComponentItem?,
        pageData: EventPageData?
    )
    fun trackViewedChannel(
        event: String,
        type: String,
        eventDataChannel: EventViewedChannel?,
        pageData: EventPageData?
    )
    /**
     * This is the only call whose shown implementation catches a refused submission instead of
     * letting it reach the caller.
     */
    fun trackPing(
        event: String,
        type: String,
        eventDataPing: EventPing?,
        pageData: EventPageData?
    )
    /**
     * The user id travels without an event payload. The shown implementation stores it on the
     * tracker's shared config rather than inside the event.
     */
    fun trackWithUserId(
        event: String,
        type: String,
        userId: String?,
        pageData: EventPageData?
    )
    fun trackAuthPushNotification(
        event: String,
        type: String,
        data: EventAuthPushNotification?,
        pageData: EventPageData?
    )
    /**
     * Same parameters as trackPageEvent, and LensEventTracker builds the same event for both, so
     * the two differ only in which name a caller picks.
     */
    fun trackPageView(
        event: String,
        type: String,
        pageData: EventPageData?
    )
    fun trackAd(
        event: String,
        type: String,
        eventDataAd: EventAd?,
        pageData: EventPageData?
    )
    fun trackViewedArticle(
        event: String,
        type: String,
        eventDataArticle: EventViewedArticle?,
        pageData: EventPageData?
    )
    fun trackViewedSection(
        event: String,
        type: String,
        eventDataSection: EventViewedSection?,
        pageData: EventPageData?
    )
    fun trackPageEvent(
        event: String,
        type: String,
        pageData: EventPageData?
    )
    fun trackChannelPing(
        event: String,
        type: String,
        eventDataChannelPing: EventChannelPing?,
        pageData: EventPageData?
    )
    fun trackSearch(
        event: String,
        type: String,
        eventDataSearch: EventSearch?,
        pageData: EventPageData?
    )
    fun trackSectionPing(
        event: String,
        type: String,
        eventDataSectionPing: EventSectionPing?,
        pageData: EventPageData?
    )
    fun trackHomePing(
        event: String,
        type: String,
        eventDataHome: EventHomePing?,
        pageData: EventPageData?
    )
}
