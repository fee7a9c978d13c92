package ordering

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.core2.TaskExecutor
import java.util.concurrent.atomic.AtomicInteger

/** The push module's pending intents and its work off the caller's thread. */
object PayloadParser {

    /**
     * Seeded from the clock (0 to 999,999) so codes differ between process starts. At
     * 1,234,567,890 ms, the counter starts at 567,890 and the first code is 567,891.
     */
    private val requestCodes = AtomicInteger((System.currentTimeMillis() % 1_000_000).toInt())

    /** A request code no earlier pending intent of this process has. */
    fun getUniqueRequestCode(): Int = requestCodes.incrementAndGet()

    fun getActivityPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent, FLAGS)

    fun getBroadcastPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, FLAGS)

    /** Runs [block] on the SDK's executor. */
    fun runOnWorker(block: () -> Unit) {
        TaskExecutor.getExecutor().submit(block)
    }

    /**
     * FLAG_IMMUTABLE is required from API 31. FLAG_UPDATE_CURRENT replaces the extras of an
     * existing pending intent with the same request code.
     */
    private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
