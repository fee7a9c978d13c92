package com.renvofen.mmtv

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import com.miteria.lens.Lens
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.nio.file.Path
import java.time.Duration

/**
 * Starts the app as Android would, against the stand-in news server: the one server setting points
 * at the server (call [startServer] from a `@BeforeClass`: Robolectric 4.18 runs a class's
 * `@BeforeClass` methods in the sandbox before it creates the Application of each test, so the
 * application starts with the setting), then the launcher `MainActivity` shows the splash and home.
 */
object AppDriver {

    var server: StubServer? = null
        private set

    /**
     * Starts the stand-in server on a free port (with the content in [data], if given) and points
     * the app's server setting at it.
     */
    fun startServer(data: Path? = null): StubServer {
        // Port 0 picks a free port, and the base URL set below carries it.
        val stub = if (data == null) StubServer.start(0) else StubServer.start(0, data)
        server = stub
        // Set only after the server is up, so the setting holds the port actually in use.
        System.setProperty(StubServer.SETTING, stub.baseUrl())
        return stub
    }

    fun stopServer() {
        server?.stop()
        server = null
        System.clearProperty(StubServer.SETTING)
    }

    /** The launcher that [startApp] started, to move it through its lifecycle (e.g. to the background). */
    var launcher: ActivityController<MainActivity>? = null
        private set

    /** Starts the launcher (with [intent], if given) and waits until home is on screen. */
    fun startApp(intent: Intent? = null): MainActivity {
        // Must come before the launcher is built: events tracked before the event library is set
        // up are lost.
        awaitAppStart()
        nameTheNetwork()
        // Home's top menus are kept in a static list that a new process starts without; left from
        // an earlier start in this JVM, a wait for home's menus would not wait for this home's.
        HomeFragment.menus = listOf()
        // The controller is kept so tests can move the launcher through its lifecycle later.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launcher = it }.get()
        awaitMain("home after the splash screen") { homeOf(activity) != null }
        return activity
    }

    /**
     * The application starts the sign-in and event libraries on a background thread and does not
     * await them (`MMNewsApplication.onCreate`); a device takes longer to bring up the launcher than
     * that, but Robolectric starts it at once, and the event library drops for good what is tracked
     * before it is set up. Waits (up to 10 s) until it is set up.
     */
    fun awaitAppStart() {
        val end = System.currentTimeMillis() + 10_000
        while (ReflectionHelpers.getStaticField<Any?>(Lens::class.java, "config") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    /**
     * Robolectric's default network (connected, mobile) has no type name, which a device reports
     * and the event library's emitter reads: the same network, with its name.
     */
    @Suppress("DEPRECATION")
    fun nameTheNetwork() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE,
            true, NetworkInfo.State.CONNECTED
        )
        // newInstance takes no type name, so the field is set directly.
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE")
        shadowOf(manager).setActiveNetworkInfo(network)
    }

    /**
     * The home screen on display. The splash can open home more than once (its ad and anchor paths
     * each navigate), and the last one opened is the one that shows.
     */
    fun homeOf(activity: MainActivity): HomeFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().lastOrNull { it.view != null }

    /**
     * Fails with a null error when no home view is on display.
     */
    fun home(activity: MainActivity): HomeFragment = homeOf(activity)!!

    /**
     * Runs the main looper, half a second of clock at a time, until the condition holds; the
     * network calls run on their own threads meanwhile.
     */
    fun awaitMain(what: String, seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Advancing the clock 500 ms at a time lets delayed posts such as the splash's run,
            // not just those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The pause gives the network threads time to finish before the next check.
            Thread.sleep(20)
        }
    }

    /** Lets the main looper run for [millis] of clock. */
    fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
