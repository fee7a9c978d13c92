/*
 * Runs one of several callbacks on two stored objects, chosen by kind. The typed constructor
 * always sets kind 0, while the other constructor takes the kind and both objects directly. run()
 * casts the objects to the types its branch expects, and any kind above 4 reaches the codeless
 * logging branch.
 */
package app.runnables

import android.os.Bundle
import android.view.View
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import decoder.DecoderCounters
import media.VideoSize
import scheduling.WorkTimeLimiter
import work.StartStopToken
import java.util.ArrayList

class DispatchRunnable: Runnable {
  @JvmField val kind: Int
  @JvmField val first: Any?
  @JvmField val second: Any?

  constructor(first: PendingOperationTracker.Listener, second: VideoFrameTarget, videoSize: VideoSize) {
    this.kind = 0
    this.first = first
    this.second = second
  }

  constructor(kind: Int, first: Any?, second: Any?) {
    this.kind = kind
    this.first = first
    this.second = second
  }

  override fun run() {
    when (this.kind) {
      0 -> {
        this.first as PendingOperationTracker.Listener
        this.second as VideoFrameTarget
      }
      1 -> {
        val dispatcher = this.first as VideoEventDispatcher
        val counters = this.second as DecoderCounters
        // Entering and leaving the monitor of counters before they are read creates a
        // happens-before edge with writes made under the same lock.
        synchronized(counters) {}
        dispatcher.listener.`this$0`.r.c(counters)
      }
      2 -> {
        val limiter = this.first as WorkTimeLimiter
        val token = this.second as StartStopToken
        limiter.launcher.stopWork(token, 3)
      }
      3 -> DTBAdMRAIDBannerController.u(this.first as DTBAdMRAIDBannerController?, this.second as View?)
      4 -> GraphRequest.Companion.b(this.first as ArrayList<*>, this.second as GraphRequestBatch)
      else -> {
        // first holds the event name and second holds the Bundle, but the call takes the Bundle
        // first.
        val eventName = this.first as String?
        CodelessLoggingEventListener.a(
          this.second as Bundle?,
          eventName
        )
      }
    }
  }
}
