/*
 * Picks a Topics implementation from the extension API level on devices with SDK 30 or higher, and
 * wraps it so that topics requests return a ListenableFuture.
 */
package app.topics

import adtopics.Api33Impl
import adtopics.ExtTopicsImpl
import adtopics.TopicsImpl
import adtopics.TopicsRequest
import adtopics.TopicsResponse
import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import app.info.VersionProvider
import com.google.common.util.concurrent.ListenableFuture
import futures.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

public abstract class TopicsProvider {
    public class TopicsManagerImpl(@JvmField public val impl: TopicsImpl) : TopicsProvider() {

        /**
         * Each call creates a fresh scope on the main dispatcher and starts getTopics in it. The
         * request's result or failure completes the returned future.
         */
        public fun getTopicsAsync(request: TopicsRequest): ListenableFuture<TopicsResponse> {
            val scope = CoroutineScope(Dispatchers.Main)
            return scope.async { impl.getTopics(request) }.asListenableFuture()
        }
    }

    public companion object {
        @JvmStatic
        @JvmName("createTopicsProvider")
        public fun createTopicsProvider(context: Context): TopicsManagerImpl? {
            val versionProvider = VersionProvider
            var topicsImpl: TopicsImpl? = null
            // Below SDK 30 the level counts as 0, so null is returned. For example, level 5 or
            // more gives ExtTopicsImpl, exactly 4 gives Api33Impl, and 3 gives null.
            val apiLevel = if (Build.VERSION.SDK_INT >= 30) versionProvider.getApiLevel() else 0
            if (apiLevel >= 5) {
                val manager = context.getSystemService(TopicsManager::class.java)
                topicsImpl = ExtTopicsImpl(manager)
            } else if ((if (Build.VERSION.SDK_INT >= 30) versionProvider.getApiLevel() else 0) == 4) {
                topicsImpl = Api33Impl(context.getSystemService(TopicsManager::class.java))
            }
            return topicsImpl?.let { TopicsManagerImpl(it) }
        }
    }
}
