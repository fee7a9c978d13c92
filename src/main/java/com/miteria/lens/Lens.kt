/*
 * Keeps one process-wide LensConfig and one LensBuilder, each created on first request and then
 * reused by every caller. LensConfig holds the app context weakly, along with endpoint, schema and
 * language settings. It also creates, on first use, one EmitterConfig and one TrackerConfig, each
 * filled through chained setters that return the same object. TrackerConfig.build() stops and
 * clears any current EventTracker, creates one, and may register lifecycle callbacks on the
 * Application, so it has to run before any track() call. Each builder's track() marks the shared
 * config as default or custom type, wraps its fields in an event object and hands it to the
 * current tracker.
 */
package com.miteria.lens

import android.app.Application
import android.content.Context
import com.miteria.lens.constansts.EmitterDefaults
import com.miteria.lens.constansts.TrackerDefaults
import com.miteria.lens.network.BufferOption
import com.miteria.lens.network.HttpMethod
import com.miteria.lens.network.RequestCallback
import com.miteria.lens.network.RequestSecurity
import com.miteria.lens.tracker.LogLevel
import com.miteria.lens.utils.DevicePlatform
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * init(context) and lensConfig() write the same config field, so whichever runs first decides
 * whether the config has a context and an event store; the later call returns that same object
 * unchanged.
 */
object Lens {
    private lateinit var config: LensConfig
    private lateinit var builder: LensBuilder

    @JvmStatic
    fun Builder(): LensBuilder {
        // Only the first call creates the builder; later calls return that same instance, so every
        // caller gets one shared LensBuilder.
        if (!this::builder.isInitialized) {
            builder = LensBuilder()
        }
        return this.builder
    }

    @JvmStatic
    fun init(context: Context): LensConfig {
        // The context is used only when no config exists yet; once a config exists, a context
        // passed here is ignored.
        if (!this::config.isInitialized) {
            this.config = LensConfig(context)
        }
        return this.config
    }

    @JvmStatic
    fun lensConfig(): LensConfig {
        if (!this::config.isInitialized) {
            // When init has not run yet, this creates a config with no context and no event store,
            // and a later init(context) returns that same config without adding either.
            this.config = LensConfig()
        }
        return this.config
    }

    /**
     * Each factory call returns a new builder, so fields set on one builder never carry over to
     * another or to a later builder.
     */
    class LensBuilder {
        /**
         * Collects the fields of a default event; fields persist between track() calls, so one
         * builder can send the same event again.
         */
        class DefaultEventBuilder() {
            private var eventName: String? = null
            private var screenName: String? = null
            private var eventType: String? = null
            private var eventData: HashMap<String, Any>? = null
            private var context: Any? = null
            /**
             * requestUrl and message start as empty strings rather than null, so the event always
             * receives a string for both.
             */
            private var requestUrl = ""
            private var message = ""

            fun context(context: Any?): DefaultEventBuilder {
                this.context = context
                return this
            }

            fun eventData(eventData: HashMap<String, Any>?): DefaultEventBuilder {
                this.eventData = eventData
                return this
            }

            fun eventName(eventName: String?): DefaultEventBuilder {
                this.eventName = eventName
                return this
            }

            fun eventType(eventType: String?): DefaultEventBuilder {
                this.eventType = eventType
                return this
            }

            fun message(message: String): DefaultEventBuilder {
                this.message = message
                return this
            }

            fun requestUrl(requestUrl: String): DefaultEventBuilder {
                this.requestUrl = requestUrl
                return this
            }

            fun screenName(screenName: String): DefaultEventBuilder {
                this.screenName = screenName
                return this
            }

            /**
             * Sets isDefaultType and clears isCustomType on the shared config, so these flags
             * always describe the type of the most recently tracked event.
             */
            fun track(): DefaultEventBuilder {
                val localConfig: LensConfig = lensConfig()
                localConfig.isDefaultType = true
                localConfig.isCustomType = false
                // Each setter fills the event builder and build() hands it on; an event without a
                // name fails in its constructor.
                val event = DefaultEvent.Builder().eventName(eventName).build().eventType(eventType)
                    .build()?.requestUrl(requestUrl)?.build()?.message(message)?.build()?.eventData(eventData)
                    ?.build()?.screenName(screenName)?.build()?.let {
                        // The value given to context() travels with the event as the second
                        // constructor argument, next to the built fields.
                        DefaultEvent(
                            it,
                            context
                        )
                    }
                // This throws if no tracker has been created, so TrackerConfig.build() must run
                // first.
                event?.let { EventTracker.getInstance()!!.track(it) }
                return this
            }
        }

        /**
         * Maps its fields onto a LensEvent under other names: eventData becomes properties,
         * message becomes category, pageData becomes pageParams and screenName becomes label.
         */
        class StructuredEventBuilder() {
            private var eventName: String? = null
            private var eventType: String? = null
            private var eventData: HashMap<String, Any>? = null
            private var pageData: HashMap<String, String>? = null
            private var context: Any? = null
            private var screenName: String? = null
            private var message = ""

            fun context(context: Any?): StructuredEventBuilder {
                this.context = context
                return this
            }

            fun eventData(eventData: HashMap<String, Any>?): StructuredEventBuilder {
                this.eventData = eventData
                return this
            }

            fun eventName(eventName: String?): StructuredEventBuilder {
                this.eventName = eventName
                return this
            }

            fun eventType(eventType: String?): StructuredEventBuilder {
                this.eventType = eventType
                return this
            }

            fun message(message: String): StructuredEventBuilder {
                this.message = message
                return this
            }

            fun pageData(pageData: HashMap<String, String>?): StructuredEventBuilder {
                this.pageData = pageData
                return this
            }

            fun screenName(screenName: String): StructuredEventBuilder {
                this.screenName = screenName
                return this
            }

            /**
             * Sets the same flags as CustomEventBuilder.track(), so the shared config cannot tell
             * a structured event from a custom one.
             */
            fun track(): StructuredEventBuilder {
                val localConfig: LensConfig = lensConfig()
                localConfig.isCustomType = true
                localConfig.isDefaultType = false
                // If any build() step in this chain yields null, the ?. calls stop, event stays
                // null and nothing reaches the tracker.
                val event = LensEvent.DefaultEventBuilder().eventName(eventName)
                    .build().eventType(eventType).build()?.properties(eventData)
                    ?.build()?.category(message)?.build()?.pageParams(pageData)
                    ?.build()?.label(screenName)?.build()
                val event2 = event?.let { LensEvent(it) }
                // Needs an existing tracker, like the other track() methods.
                event2?.let { EventTracker.getInstance()!!.track(it) }
                return this
            }
        }

        /**
         * Unlike the other two builders, its fields are public, so callers can set them directly
         * as well as through the chained setters.
         */
        class CustomEventBuilder() {
            var eventName: String? = null
            var eventType: String? = null
            var eventData: HashMap<String, Any>? = null
            var context: Any? = null

            fun context(context: Any?): CustomEventBuilder {
                this.context = context
                return this
            }

            fun eventData(eventData: HashMap<String, Any>?): CustomEventBuilder {
                this.eventData = eventData
                return this
            }

            fun eventName(eventName: String?): CustomEventBuilder {
                this.eventName = eventName
                return this
            }

            fun eventType(eventType: String?): CustomEventBuilder {
                this.eventType = eventType
                return this
            }

            /**
             * Sends only name, type and data, marking the shared config as custom type before the
             * event is built.
             */
            fun track(): CustomEventBuilder {
                val localConfig: LensConfig = lensConfig()
                localConfig.isCustomType = true
                localConfig.isDefaultType = false
                // Each setter fills the event builder and build() hands it on.
                val event = CustomEvent.Builder().eventName(eventName).build().eventType(eventType)
                    .build()?.eventData(eventData)?.build()?.let {
                        CustomEvent(
                            it
                        )
                    }
                event?.let { EventTracker.getInstance()!!.track(it) }
                return this
            }
        }

        fun customEventBuilder(): CustomEventBuilder {
            return CustomEventBuilder()
        }

        fun defaultEventBuilder(): DefaultEventBuilder {
            return DefaultEventBuilder()
        }

        fun structuredEventBuilder(): StructuredEventBuilder {
            return StructuredEventBuilder()
        }
    }

    /**
     * The context is held in a WeakReference, so every read through context?.get() gets null once
     * that context has been collected.
     */
    class LensConfig {
        /**
         * Created only by the context constructor; the no-argument constructor leaves it null.
         */
        private var eventStore: EventStore? = null
        var context: WeakReference<Context>? = null
        private var emitterConfig: EmitterConfig? = null
        private var trackerConfig: TrackerConfig? = null
        /**
         * Overwritten by every builder's track() call, so they reflect the last event tracked, not
         * a setting chosen once.
         */
        var isCustomType = false
        var isDefaultType = false
        private var endpoint: String? = null
        private var customLang: String? = null
        /**
         * Starts empty and changes only through schemaName(); getSchema() returns it as a non-null
         * string.
         */
        private var schema = ""

        constructor(context: Context) {
            eventStore = EventStore(context)
            this.context = WeakReference(context)
        }

        constructor()

        /**
         * Creates the emitter settings on the first call and returns the same object afterwards;
         * the context passed in is null when the config was made without one.
         */
        fun EmitterConfig(): EmitterConfig {
            if (emitterConfig == null) {
                emitterConfig = EmitterConfig(this.context?.get())
            }
            return emitterConfig as EmitterConfig
        }

        // Falls back to a new store without keeping it when none was created at init
        fun getEventStore(): EventStore {
            return eventStore ?: EventStore(context?.get())
        }

        /**
         * schemaName, setCustomLang and setEndpoint each return this for chaining; the values are
         * read back through the getters near the end of the class.
         */
        fun schemaName(schema: String): LensConfig {
            this.schema = schema
            return this
        }

        fun setCustomLang(customLang: String?): LensConfig {
            this.customLang = customLang
            return this
        }

        fun setEndpoint(endpoint: String?): LensConfig {
            this.endpoint = endpoint
            return this
        }

        /**
         * Created on the first call and reused afterwards, so settings applied through earlier
         * calls are kept.
         */
        fun trackerConfig(): TrackerConfig {
            if (trackerConfig == null) {
                trackerConfig = TrackerConfig()
            }
            return trackerConfig as TrackerConfig
        }

        /**
         * Every setter returns this for chaining, and every tunable field starts from its
         * EmitterDefaults value unless a setter changes it.
         */
        class EmitterConfig(context: Context?) {
            private var emitter: Emitter? = null
            private var callback: RequestCallback? = null
            var appId: String? = null
                private set
            var buildVersion: String? = null
                private set
            var appVersion: String? = null
                private set
            var trackerName: String? = null
                private set
            var context: Context? = null
            var httpMethod = HttpMethod.POST
            var bufferOption = EmitterDefaults.bufferOption // Buffering option
                private set
            /**
             * Starts as HTTPS, changes only through security() and is read outside through
             * requestSecurity.
             */
            private var security = RequestSecurity.HTTPS
            var emitterTick = EmitterDefaults.emitterTick
            var sendLimit = EmitterDefaults.sendLimit
            var emptyLimit = EmitterDefaults.emptyLimit
            var byteLimitGet = EmitterDefaults.byteLimitGet
            var byteLimitPost = EmitterDefaults.byteLimitPost
            var timeUnit = EmitterDefaults.timeUnit

            init {
                this.context = context
                // The context held by the Lens config replaces the given one
                this.context = lensConfig().context?.get()
            }

            fun appId(appId: String?): EmitterConfig {
                this.appId = appId
                return this
            }

            fun appVersion(appVersion: String?): EmitterConfig {
                this.appVersion = appVersion
                return this
            }

            fun bufferOption(option: BufferOption): EmitterConfig {
                bufferOption = option
                return this
            }

            fun buildVersion(buildVersion: String?): EmitterConfig {
                this.buildVersion = buildVersion
                return this
            }

            fun byteLimitGet(byteLimitGet: Long): EmitterConfig {
                this.byteLimitGet = byteLimitGet
                return this
            }

            fun byteLimitPost(byteLimitPost: Long): EmitterConfig {
                this.byteLimitPost = byteLimitPost
                return this
            }

            fun callback(callback: RequestCallback?): EmitterConfig {
                this.callback = callback
                return this
            }

            fun emptyLimit(emptyLimit: Int): EmitterConfig {
                this.emptyLimit = emptyLimit
                return this
            }

            fun method(httpMethod: HttpMethod): EmitterConfig {
                this.httpMethod = httpMethod
                return this
            }

            fun security(security: RequestSecurity): EmitterConfig {
                this.security = security
                return this
            }

            fun sendLimit(sendLimit: Int): EmitterConfig {
                this.sendLimit = sendLimit
                return this
            }

            fun tick(tick: Int): EmitterConfig {
                emitterTick = tick
                return this
            }

            fun timeUnit(timeUnit: TimeUnit): EmitterConfig {
                this.timeUnit = timeUnit
                return this
            }

            fun trackerName(trackerName: String?): EmitterConfig {
                this.trackerName = trackerName
                return this
            }

            /**
             * Creates the Emitter once; repeated build() calls keep that emitter and only return
             * this.
             */
            fun build(): EmitterConfig {
                if (emitter == null) {
                    emitter = Emitter()
                }
                return this
            }

            /**
             * Returns a new Emitter that is not stored whenever build() has not run, so two such
             * calls give two different instances.
             */
            internal fun getEmitter(): Emitter {
                return emitter ?: Emitter()
            }

            /**
             * Read-only views of the private callback and security settings, which change only
             * through callback() and security().
             */
            val requestCallback: RequestCallback?
                get() = callback

            val requestSecurity: RequestSecurity
                get() = security
        }

        /**
         * Chained tracker settings, each starting from TrackerDefaults; build() creates the
         * tracker and setUserId() writes straight through to it.
         */
        class TrackerConfig {
            private var tracker: EventTracker? = null
            var isBase64Encoded = TrackerDefaults.isBase64Encoded
            var devicePlatform = TrackerDefaults.devicePlatform
                private set
            var logLevel = TrackerDefaults.logLevel
            var isSessionContext = TrackerDefaults.isSessionContext
            var foregroundTimeout = TrackerDefaults.foregroundTimeout
            var backgroundTimeout = TrackerDefaults.backgroundTimeout
            var sessionCheckInterval = TrackerDefaults.sessionCheckInterval
            var threadCount = TrackerDefaults.threadCount
            var flushInterval = TrackerDefaults.flushInterval
            var timeUnit = TrackerDefaults.timeUnit
            var isGeoLocationContext = TrackerDefaults.isGeoLocationContext
            var isMobileContext = TrackerDefaults.isMobileContext
            /**
             * Held here and read back through getUserDataMap and getUserId; setUserId also pushes
             * the id into the tracker and its preferences.
             */
            private var userDataMap: HashMap<String, Any>? = null
            private var userId: String? = null
            var isApplicationCrash = TrackerDefaults.isApplicationCrash
            var isLifecycleEvents = TrackerDefaults.isLifecycleEvents

            fun applicationCrash(applicationCrash: Boolean): TrackerConfig {
                this.isApplicationCrash = applicationCrash
                return this
            }

            fun backgroundTimeout(backgroundTimeout: Long): TrackerConfig {
                this.backgroundTimeout = backgroundTimeout
                return this
            }

            fun base64(base64Encoded: Boolean): TrackerConfig {
                this.isBase64Encoded = base64Encoded
                return this
            }

            /**
             * Clears any previous tracker before creating one through EventTracker.init, then
             * hooks lifecycle callbacks onto the Application when enabled.
             */
            fun build(): TrackerConfig {
                // Stop the emitter of any previously created tracker
                EventTracker.instanceRef?.get()?.emitter?.shutdown()
                EventTracker.instanceRef?.clear()

                if (tracker == null) {
                    tracker = EventTracker.init(EventTracker())
                }

                this.tracker?.run {
                    // Registration goes ahead when either lifecycle events or crash tracking is
                    // on, and null counts as off; for example lifecycleEvents false with
                    // applicationCrash true still registers.
                    if (this.lifecycleEvents != true && this.applicationCrash != true) return@run
                    // The config's context has to be the Application itself; a null context or any
                    // other Context type makes this cast throw.
                    val application: Application =
                        lensConfig().context?.get() as Application

                    val callbacks = AppLifecycleTracker(
                        application
                    )
                    application.run {
                        // One AppLifecycleTracker object serves as both the activity callbacks and
                        // the component callbacks.
                        registerActivityLifecycleCallbacks(callbacks)
                        registerComponentCallbacks(callbacks)
                    }
                }

                return this
            }


            fun flushInterval(flushInterval: Int): TrackerConfig {
                this.flushInterval = flushInterval
                return this
            }

            fun foregroundTimeout(foregroundTimeout: Long): TrackerConfig {
                this.foregroundTimeout = foregroundTimeout
                return this
            }

            fun geoLocationContext(geoLocationContext: Boolean): TrackerConfig {
                this.isGeoLocationContext = geoLocationContext
                return this
            }

            /**
             * Returns whatever instance EventTracker currently holds, which after build() is the
             * tracker that build() set up.
             */
            fun getTracker(): EventTracker {
                return EventTracker.getInstance()
            }

            fun level(logLevel: LogLevel): TrackerConfig {
                this.logLevel = logLevel
                return this
            }

            fun lifecycleEvents(lifecycle: Boolean): TrackerConfig {
                this.isLifecycleEvents = lifecycle
                return this
            }

            fun mobileContext(mobileContext: Boolean): TrackerConfig {
                this.isMobileContext = mobileContext
                return this
            }

            fun platform(devicePlatform: DevicePlatform): TrackerConfig {
                this.devicePlatform = devicePlatform
                return this
            }

            fun sessionCheckInterval(sessionCheckInterval: Long): TrackerConfig {
                this.sessionCheckInterval = sessionCheckInterval
                return this
            }

            fun sessionContext(sessionContext: Boolean): TrackerConfig {
                this.isSessionContext = sessionContext
                return this
            }

            fun setUserDataMap(userDataMap: HashMap<String, Any>): TrackerConfig {
                this.userDataMap = userDataMap
                return this
            }

            /**
             * Needs a tracker to exist, since it writes the id both into the tracker and into the
             * tracker's stored preferences.
             */
            fun setUserId(userId: String?): TrackerConfig {
                this.userId = userId
                val eventTracker = getTracker()

                eventTracker.userId = userId

                // Null and empty ids both clear the stored "userid" key, and removal runs only
                // when the key exists; for example setUserId("") removes a saved id while
                // setUserId("u1") stores u1.
                if (userId == null || userId.isEmpty()) {
                    if (eventTracker.getPreferences()?.contains("userid") == true) {
                        eventTracker.getEditorValue()?.remove("userid")
                        eventTracker.getEditorValue()?.commit()
                    }
                } else {
                    eventTracker.getEditorValue()?.putString("userid", userId)
                    eventTracker.getEditorValue()?.commit()
                }

                return this
            }

            fun threadCount(threadCount: Int): TrackerConfig {
                this.threadCount = threadCount
                return this
            }

            fun timeUnit(timeUnit: TimeUnit): TrackerConfig {
                this.timeUnit = timeUnit
                return this
            }

            fun getUserDataMap(): HashMap<String, Any>? {
                return this.userDataMap
            }

            fun getUserId(): String? {
                return this.userId
            }
        }

        fun getCustomLang(): String? {
            return customLang
        }

        fun getEndpoint(): String? {
            return endpoint
        }

        fun getSchema(): String {
            return schema
        }

        /**
         * True while EventTracker's weak reference still points to an instance;
         * TrackerConfig.build() clears that reference before it creates the next one.
         */
        val isTrackerInitialized: Boolean
            get() = EventTracker.instanceRef?.get() != null

        /**
         * Reads state kept by AppLifecycleTracker, which TrackerConfig.build() registers as a
         * callback when lifecycle or crash tracking is enabled.
         */
        val isFromBackground: Boolean
            get() = AppLifecycleTracker.hasReturnedFromBackground()

        val isInBackground: Boolean
            get() = AppLifecycleTracker.inBackground
    }
}
