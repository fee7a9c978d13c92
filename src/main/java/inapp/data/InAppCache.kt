package inapp.data

import android.view.View
import app.inapp2.DelayedInAppData
import app.inapp2.FlagHolder
import app.inapp2.InAppController
import functions.MessageProvider
import inapp.campaign.InAppCampaign
import inapp.test.model.TestInAppEventData
import inapp.test.model.TestInAppMeta
import inappmodel.InAppPosition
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

    /** The app's current in-app contexts (names); empty until the app sets some. */
    var context: Set<String> = emptySet()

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
    var viewReference: WeakReference<View> = WeakReference(null)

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

    /** Closes shown campaigns in this cache. */
    val campaignHandler = CampaignDismissHandler(this)


    // -------------------------------------------------------
    // Accessors the controller uses
    // -------------------------------------------------------

    /** The screen and orientation of the first showInApp() call on the current screen. */
    private var currentCampaignPosition: FlagHolder? = null

    private var selfHandledInAppCallback: MessageProvider? = null

    private var selfHandledCampaignsListCallback: MessageProvider? = null

    /** The listeners told when an in-app is shown or dismissed. */
    private val listeners = Collections.synchronizedList(mutableListOf<InAppLifecycleListener>())

    val testInAppEvents: MutableList<TestInAppEventData> get() = inAppEventsList

    fun updateTestSession(meta: TestInAppMeta?) {
        campaignRenderer = meta
    }

    fun clearTestInAppSessionState() {
        campaignRenderer = null
        inAppEventsList.clear()
    }

    fun getSelfHandledInAppCallback(): MessageProvider? = selfHandledInAppCallback

    fun trackSelfHandledInAppCallback(callback: MessageProvider) {
        selfHandledInAppCallback = callback
    }

    fun clearSelfHandledInAppRef() {
        selfHandledInAppCallback = null
    }

    fun getSelfHandledCampaignsListCallback(): MessageProvider? = selfHandledCampaignsListCallback

    fun clearSelfHandledCampaignsListRef() {
        selfHandledCampaignsListCallback = null
    }

    fun getCurrentCampaignPosition(): FlagHolder? = currentCampaignPosition

    fun setCurrentCampaignPosition(position: FlagHolder) {
        currentCampaignPosition = position
    }

    fun fetchListeners(): List<InAppLifecycleListener> = synchronized(listeners) { listeners.toList() }

    fun fetchCampaignMap(): MutableMap<String, DelayedInAppData> = campaignMeta

    fun pushCampaignPosition(position: InAppPosition) {
        eventList.add(position)
    }

    fun getCampaignListToShown(): MutableList<InAppPosition> = eventList
}
