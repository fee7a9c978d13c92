package com.renvofen.mmtv.presentation.fragment

import android.content.Intent
import android.widget.TextView
import app.analytics.events.ApiConfig
import com.google.gson.JsonParser
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The forced-update prompt: a minimum version on the server above the app's own keeps the user on
 * a prompt whose only way out is the store page.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun aServerMinimumAboveTheAppsVersionShowsThePromptWhoseButtonOpensTheStorePage() {
        ApiConfig.apiLinks = ArrayList()
        // The stand-in's content, with a minimum and latest version above the app's 4.0.56.
        val data = folder.newFolder("data").toPath()
        Files.list(Paths.get("stubs/server/data")).use { files ->
            files.forEach { Files.copy(it, data.resolve(it.fileName)) }
        }
        val site = JsonParser.parseString(Files.readString(data.resolve("site.json"))).asJsonObject
        with(site.getAsJsonObject("appUpdate")) {
            addProperty("minimumVersion", "4.1.0")
            addProperty("latestVersion", "4.1.2")
        }
        Files.writeString(data.resolve("site.json"), site.toString())
        AppDriver.startServer(data)

        val activity = AppDriver.startApp()
        awaitMain("the update prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Update available", dialog.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        assertEquals("Your version (4.0.56) is no longer supported. Please update to 4.1.2.",
            dialog.findViewById<TextView>(R.id.txt_message)!!.text.toString())
        assertTrue(!shadowOf(dialog).isCancelable)

        dialog.findViewById<TextView>(R.id.txt_update)!!.performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.renvofen.mmtv", store.dataString)
        assertTrue(activity.isFinishing)
    }
}
