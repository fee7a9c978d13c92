/*
 * A tracker built from the library config and reached through a weakly referenced singleton.
 * getInstance reuses the live instance or constructs and registers a new one. When crash reporting
 * is on, it also installs a CrashReporter as the default uncaught-exception handler. track builds
 * each event's payload on a shared scheduled executor and passes it through storePayload to the
 * emitter. The user id is read lazily from the "LENS_PREF" SharedPreferences. Because only a weak
 * reference is kept, once no caller holds the tracker it can be collected, and the next
 * getInstance builds a fresh one that reads the config again.
 */
package com.miteria.lens

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

class EventTracker : Tracker {

    internal var emitter: Emitter? = null
    private var sessionContext: Boolean? = null
    private var threadCount: Int? = null
    private var contextRef: WeakReference<Context>? = null

    internal var userId: String? = null
    private var prefs: SharedPreferences? = null

    private val enabled = AtomicBoolean(true)
    internal var applicationCrash: Boolean? = null
    internal var lifecycleEvents: Boolean? = null

    companion object {

        private var instance : WeakReference<EventTracker>? = null

        internal val instanceRef: WeakReference<EventTracker>?
            get() = instance

        /**
         * Returns existing tracker instance if one exists, else creates new one.
         *
         * @return EventTracker instance
         */
        fun getInstance() : EventTracker {
            // A new tracker is registered through init, which calls back into getInstance and then
            // finds the instance just stored.
            var eventTracker: EventTracker? = instance?.get()

            if (eventTracker == null) {
                eventTracker = EventTracker()
                init(eventTracker)
            }

            // The handler is replaced only when a default handler already exists, is not a
            // CrashReporter and the context is still alive. When no default handler is set,
            // nothing is installed.
            val threadHandler = Thread.getDefaultUncaughtExceptionHandler()

            if (threadHandler != null) {
                if (eventTracker.applicationCrash == true) {
                    if (threadHandler !is CrashReporter) {
                        eventTracker.contextRef?.get()?.let { Thread.setDefaultUncaughtExceptionHandler(CrashReporter(it)) }
                    }
                }
            }
            return eventTracker
        }

        /**
         * Registers the given tracker as the current instance if none is set yet
         *
         * @return [EventTracker]
         */
        fun init(tracker: EventTracker): EventTracker {

            // The argument is registered only when no live instance exists. Otherwise it is
            // ignored and the current instance is returned.
            if (instance == null || instance?.get() == null) {
                instance = WeakReference(tracker)

                if (instance?.get()?.emitter != null) {
                    instance?.get()?.emitter?.resetPool(instance?.get()?.contextRef?.get())
                }

                LensUtil
                DeviceInfo.DeviceInfoTask().execute(instance?.get()?.contextRef?.get())
            }
            return getInstance()
        }

        fun handlePayload(
            tracker: EventTracker,
            payload: EventParams,
            pairs: Map<*, *>
        ) {
        }
    }

    /**
     * getPreferences resolves through the singleton, which is not yet registered while the first
     * tracker is being constructed. In that case prefs stays null here, and getUserIdValue tries
     * again later.
     */
    init {
        this.contextRef = WeakReference(Lens.lensConfig().context?.get())
        this.emitter = Lens.lensConfig().EmitterConfig().getEmitter()
        Lens.lensConfig().trackerConfig().isBase64Encoded
        Lens.lensConfig().trackerConfig().devicePlatform
        Lens.lensConfig().trackerConfig().logLevel
        this.sessionContext = Lens.lensConfig().trackerConfig().isSessionContext
        Lens.lensConfig().trackerConfig().sessionCheckInterval
        this.threadCount = Lens.lensConfig().trackerConfig().threadCount

        val trackerConfig = Lens.lensConfig().trackerConfig()

        if (getPreferences()?.contains("userid") == true) {
            this.userId = getPreferences()?.getString("userid", null)
        }

        if (trackerConfig.flushInterval >= 25 && trackerConfig.flushInterval <= 40) {
            trackerConfig.flushInterval
        }
        Lens.lensConfig().trackerConfig().timeUnit
        Lens.lensConfig().trackerConfig().isGeoLocationContext
        Lens.lensConfig().trackerConfig().isMobileContext
        this.applicationCrash = Lens.lensConfig().trackerConfig().isApplicationCrash
        this.lifecycleEvents = Lens.lensConfig().trackerConfig().isLifecycleEvents

        // A null thread count leaves ExecutorHolder unchanged.
        threadCount?.let {
            ExecutorHolder.setThreadCount(it)
        }

        LensLog.getInstance().setLevel(Lens.lensConfig().trackerConfig().logLevel)
        LensLog.getInstance().verbose("a0", "Tracker created successfully.")
    }

    /**
     * A fresh empty map is created under a lock on LensUtil, merged into pb and passed to the
     * emitter with pb and the event id. Nothing is queued when no emitter is configured.
     */
    fun storePayload(pb: EventParams, payload: HashMap<String, Any>?, eventId: String?) {

        contextRef?.get()
        val updatePayload: HashMap<String,Any>
        synchronized(LensUtil) {
            updatePayload = HashMap<String, Any>()
        }
        LensLog.getInstance().verbose("a0", "Adding new payload to event storage: %s", updatePayload)

        pb.getData().putAll(updatePayload)
        emitter?.addEvent(pb, updatePayload, eventId)
    }

    /**
     * Once a user id is found it stays cached and is never read from the preferences again.
     */
    fun getUserIdValue() : String? {
        if (userId == null) {
            if (getPreferences()?.contains("userid") == true && userId == null) {
                userId = getPreferences()?.getString("userid", null)
            }
        }
        return userId
    }

    /**
     * prefs is cached only once it has been obtained, so a null result lets later calls retry
     * after a context becomes available.
     */
    fun getPreferences(): SharedPreferences? {
        if (prefs == null) {
            this.prefs = instance?.get()?.contextRef?.get()?.getSharedPreferences("LENS_PREF", Context.MODE_PRIVATE)
        }
        return this.prefs
    }

    private var editor: SharedPreferences.Editor? = null

    /**
     * The same editor is handed out on every call, so edits from different callers go into one
     * batch until someone applies or commits it.
     */
    fun getEditorValue() : SharedPreferences.Editor? {
        if (editor==null) {
            editor = getPreferences()?.edit()
        }
        return editor
    }

    /**
     * When tracking is disabled, the event is ignored. The payload is built on a worker thread,
     * and if the context has been collected by then the event is silently dropped. The cast
     * requires buildPayload to return an EventParams, as both event classes shown here do.
     */
    override fun track(event: TrackableEvent) {
        if (!enabled.get()) {
            return
        }
        val executorService: ScheduledExecutorService

        val runnable = Runnable {
            val eventId = event.eventId
            val context = contextRef?.get()
            if (context != null) {
                storePayload(event.buildPayload(context) as EventParams, null, eventId)
            }
        }

        // Locking on the holder class means concurrent first calls create only one pool.
        synchronized(ExecutorHolder::class.java) {
            if (ExecutorHolder.executor == null) {
                ExecutorHolder.executor = Executors.newScheduledThreadPool(ExecutorHolder.poolSize)
            }
            executorService = ExecutorHolder.executor!!
        }
        executorService.execute(runnable)
    }
}
