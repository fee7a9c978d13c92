package device

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.task.AppUtils
import com.moengage.core.MoEngage
import model.SdkComponents

/** What the in-app module reads of the app and the device. */
object DeviceInfo {
    fun getAppContext(context: Context): Context = context.applicationContext ?: context

    fun getContext(context: Context): Context = getAppContext(context)

    fun getAppId(context: Context): String = MoEngage.APP_ID

    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (t: Throwable) {
        ""
    }

    /** The account the instance belongs to. */
    fun getAppUtils(sdkInstance: SdkComponents): AppUtils = AppUtils(1)

    fun runOnMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
