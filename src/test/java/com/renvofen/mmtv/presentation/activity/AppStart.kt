package com.renvofen.mmtv.presentation.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.data.BaseUrl
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * The start command (README, `mvn -B test -Dtest=AppStart`), not a test: starts the stand-in server and the
 * app from its launcher, idles until home shows its tabs, then writes what the screen shows to
 * `target/start/screen.png` and `target/start/screen.txt`, and the events that reached the stand-in
 * event collector to `target/start/events.txt`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStart {

    companion object {
        private lateinit var stub: StubServer

        /** Before Robolectric creates the application, which reads the server setting as it starts. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Integer.getInteger returns 0 when stub.port is unset, and port 0 lets the system
            // pick a free port.
            stub = StubServer.start(Integer.getInteger("stub.port", 0))
            System.setProperty(BaseUrl.SERVER_PROPERTY, stub.baseUrl())
            println("Stand-in server: " + stub.baseUrl())
        }
    }

    @Test
    fun start() {
        AppDriver.awaitAppStart()
        AppDriver.nameTheNetwork()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Waits at most 60 s for a HomeFragment with a view and at least one tab. On timeout
            // it still captures whatever the screen shows.
            val end = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < end) {
                val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().lastOrNull { it.view != null }
                if (home != null && home.binding.header.tabLayout.tabCount > 0) break
                // idleFor runs 500 ms of the paused main looper's scheduled work. The sleep gives
                // background threads time to post results to it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                Thread.sleep(20)
            }
            // Runs another 2 s of main-looper work so that what is posted after the tabs appear is
            // drawn too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val root = activity.window.decorView
            val out = File("target/start").apply { mkdirs() }
            // createBitmap throws on a zero width or height, so the decor view must already be
            // laid out. With w411dp-h891dp-xhdpi (2x) it is 822 × 1782 px.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val dump = StringBuilder()
            dump(root, 0, dump)
            File(out, "screen.txt").writeText(dump.toString())
            println(dump)
            // The event library sends the events it has stored now and then: give it a while.
            val sending = System.currentTimeMillis() + 30_000
            // Waits up to 30 s, and only until the first events arrive; a later batch is not
            // waited for.
            while (stub.collectedEvents().isEmpty() && System.currentTimeMillis() < sending) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                Thread.sleep(20)
            }
            // "type" is written as its JSON form, so a string value keeps its quotes. An event
            // without "name" throws here.
            val events = stub.collectedEvents().joinToString("\n") { it.get("name").asString + " (" + it.get("type") + ")" }
            File(out, "events.txt").writeText(events)
            println("Events at the stand-in collector:\n$events")
        } finally {
            // Stopped in finally, so the port is released even when a capture step throws.
            stub.stop()
        }
    }

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        // Skips invisible and gone views together with all their children.
        if (view.visibility != View.VISIBLE) return
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        // Views whose id has no resource entry name (generated ids) are written with the numeric
        // id.
        if (view.id != View.NO_ID) out.append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()))
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
