package device

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.task.AppUtils
import com.moengage.core.MoEngage
import model.AppMeta
import model.SdkComponents
import storage.Payload

/** What the in-app module reads of the app and the device. */
object DeviceInfo {
    /**
     * Falls back to the given context when applicationContext is null.
     */
    fun getAppContext(context: Context): Context = context.applicationContext ?: context

    fun getContext(context: Context): Context = getAppContext(context)

    fun getAppId(context: Context): String = MoEngage.APP_ID

    /**
     * A failed lookup or a null versionName gives "" rather than an exception.
     */
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (t: Throwable) {
        ""
    }

    /** The app's version name and code. */
    fun getAppMeta(context: Context): AppMeta {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Uses the int versionCode widened to Long; the major part of longVersionCode is not
        // included.
        @Suppress("DEPRECATION")
        return AppMeta(info.versionName ?: "", info.versionCode.toLong())
    }

    /** The SDK's default preferences ("pref_moe"), beside the instances' own. */
    fun createStorage(context: Context): Payload =
        Payload(context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE))

    /** The account the instance belongs to. */
    fun getAppUtils(sdkInstance: SdkComponents): AppUtils = AppUtils(1)

    fun runOnMain(block: () -> Unit) {
        // Always posts, so block runs later even when called on the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }
}
