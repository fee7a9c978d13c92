package inapp.data

import H.StateHolder
import P4.DelayedInAppData
import d5.InAppCampaign
import g5.TestInAppEventData
import g5.TestInAppMeta
import o5.InAppController
import o5.InAppView
import r5.InAppPosition
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * In-memory cache layer for storing in-app campaign state.
 *
 * ## Thread Safety
 * Collections are synchronized using [Collections.synchronizedMap],
 * [Collections.synchronizedList], and [Collections.synchronizedSet].
 */
internal class InAppCache {

    /**
     * Null until a state holder is assigned, so readers must handle the null case.
     */
    var stateHolder: StateHolder? = null

    var isInitialised = false


    var campaignRenderer: TestInAppMeta? = null

    // -------------------------------------------------------
    // Current Campaign & Payload Cache
    // -------------------------------------------------------

    var currentCampaign: InAppCampaign? = null

    /**
     * This starts as an empty list, so reads before any payload is cached see an empty value,
     * never null.
     */
    var cachedPayload: Any = emptyList<Any>()

    var cachedState: Any = emptyList<Any>()

    var cachedSettings: Any = emptyList<Any>()

    /**
     * This is a plain ArrayList that is not synchronized, unlike the collections below, so access
     * from several threads needs outside locking.
     */
    val campaignList: ArrayList<Any> = ArrayList()

    val emptyItems: Set<Any> = emptySet()


    // -------------------------------------------------------
    // Campaign Storage
    // -------------------------------------------------------

    /**
     * Map indexed by campaign ID.
     */
    val campaignMeta = Collections.synchronizedMap(mutableMapOf<String, DelayedInAppData>())

    /**
     * Campaigns grouped by position.
     */
    var campaignsByTrigger: Map<InAppPosition, List<InAppCampaign>> =
        Collections.synchronizedMap(emptyMap())

    /**
     * Maps category names to campaign IDs.
     */
    val campaignIdsByCategory: MutableMap<String, MutableSet<String>> =
        Collections.synchronizedMap(mutableMapOf())


    // -------------------------------------------------------
    // Visibility State
    // -------------------------------------------------------

    /**
     * Stored as a weak reference to avoid memory leaks.
     */
    var viewReference: WeakReference<InAppView> = WeakReference(null)

    /**
     * This set is synchronized per operation only; iterating over it needs
     * synchronized(visibleCampaignIds).
     */
    val visibleCampaignIds = Collections.synchronizedSet(mutableSetOf<String>())


    // -------------------------------------------------------
    // Runtime Trackers
    // -------------------------------------------------------

    val eventList: MutableList<InAppPosition> = Collections.synchronizedList(mutableListOf())

    /**
     * Each add and remove is atomic, but iteration still needs a lock on the list.
     */
    val inAppEventsList = Collections.synchronizedList(mutableListOf<TestInAppEventData>())


    // -------------------------------------------------------
    // Controller Reference
    // -------------------------------------------------------

    /**
     * Weak reference to the InApp controller.
     */
    var controllerReference: WeakReference<InAppController> = WeakReference(null)

}
