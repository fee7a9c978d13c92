package com.miteria.lens

import android.content.Context
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import kotlin.math.min

internal class CrashReporter // constructor
    (context: Context) : Thread.UncaughtExceptionHandler {

    private val contextRef: WeakReference<Context?>
    private val defaultHandler: Thread.UncaughtExceptionHandler?

    init {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        this.contextRef = WeakReference(context)
    }

    /**
     * Truncate string to desired number of characters.
     * String is returned unchanged if desired length is greater than string length.
     *
     * @param str The string to truncate.
     * @param len Desired length to truncate string to.
     * @return The string of desired length, or null if [str] is null.
     */
    private fun truncate(str: String?, len: Int): String? {
        // Cuts to the first len characters; shorter strings come back unchanged, e.g. "abcdef"
        // with len 3 gives "abc", with len 10 gives "abcdef".
        return str?.substring(0, min(str.length, len))
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // The context is held weakly, so once it has been collected the crash is not reported at
        // all.
        val context = this.contextRef.get() ?: run {
            defaultHandler?.uncaughtException(thread, exception)
            return
        }

        LensLog.debug(TAG, "Uncaught exception being tracked...")

        // Get the message
        val message = truncate(exception.message, 2048)

        // Get Device Info
        val deviceInfo = DeviceInfo

        val stacktrace = StringWriter()
        exception.printStackTrace(PrintWriter(stacktrace))
        // The full printed trace, including causes, is capped at 8096 characters.
        val stacktraceStr = truncate(stacktrace.toString(), 8096)

        val threadName = truncate(thread.name, 1024)

        // A throwable can carry an empty stack trace, so the line number and class name are then
        // reported as null.
        val topFrame = if (exception.stackTrace.isNotEmpty()) exception.stackTrace[0] else null

        val exceptionLineNumber = topFrame?.lineNumber
        val exceptionClassName =
            truncate(topFrame?.className, 1024)

        val exceptionName = truncate(exception.javaClass.name, 1024)

        val crashDataParams = HashMap<String?, Any?>()
        deviceInfo.put("message", message, crashDataParams)
        deviceInfo.put("crashStackTrace", stacktraceStr, crashDataParams)
        deviceInfo.put("crashThreadName", threadName, crashDataParams)
        deviceInfo.put("crashThreadId", thread.id, crashDataParams)
        // These next two are top stack frame properties
        deviceInfo.put("crashLineNumber", exceptionLineNumber, crashDataParams)
        deviceInfo.put("crashClassName", exceptionClassName, crashDataParams)
        deviceInfo.put("crashExceptionName", exceptionName, crashDataParams)
        deviceInfo.put("crashIsFatal", true, crashDataParams)

        // The event name depends on which payload shape is configured.
        val eventName = if (Lens.lensConfig().isCustomType) "App Crashed" else "Crashed App"

        // Failures while building or emitting the crash event are swallowed so reporting never
        // throws from the handler.
        try {
            val crashEventBuilder = TrackingEvent
                .GenericBuilder()
                .setEventName(eventName)
                ?.setParams(crashDataParams)

            if (crashEventBuilder != null) {
                val crashTrackingEvent = TrackingEvent(crashEventBuilder, context)
                Lens.lensConfig().EmitterConfig().getEmitter()
                    .addEvent(crashTrackingEvent.buildPayload(context), null, crashTrackingEvent.eventId)
            }
        } catch (e: Exception) {
            // Nothing to do here
        }
        defaultHandler?.uncaughtException(thread, exception)
    }

    companion object {
        val TAG: String = "m"
    }
}
