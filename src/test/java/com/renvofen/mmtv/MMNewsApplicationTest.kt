/*
 * Checks that the application's onCreate reaches sign-in, the Lens event library and Firebase. The
 * server setting points at a MockWebServer before the application is created. onCreate starts
 * those steps without awaiting them, so the test polls for up to ten seconds before asserting.
 */
package com.renvofen.mmtv

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.miteria.lens.Lens
import com.miteria.ssolib.SSO
import com.renvofen.mmtv.data.BaseUrl
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MMNewsApplicationTest {

    private val app: MMNewsApplication = ApplicationProvider.getApplicationContext()

    /** Waits for the start steps that onCreate launches without awaiting them. */
    private fun awaitStart(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // A timeout returns silently, so the assertions that follow are what report the failure.
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun applicationStartsWithTheStepsItIsInjectedFor() {
        // Sign-in init, then Lens init, ran through the initializers that AppComponent injected.
        awaitStart { Lens.lensConfig().getEndpoint() == BaseUrl.server() + "t" }
        assertEquals(app.packageName, SSO.activity().packageName)
        assertEquals(BaseUrl.server() + "t", Lens.lensConfig().getEndpoint())
        assertEquals("mmnews/v17", Lens.lensConfig().getSchema())

        // Firebase started from the project settings in the app's resources.
        assertEquals("mmtv-local", FirebaseApp.getInstance().options.projectId)
    }

    companion object {
        private val server = MockWebServer()

        /**
         * A BeforeClass method runs before Robolectric creates the application, so the application
         * reads this property as it starts.
         */
        @BeforeClass
        @JvmStatic
        fun pointAtStandInServer() {
            server.start()
            System.setProperty(BaseUrl.SERVER_PROPERTY, server.url("/").toString())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // The property is cleared before shutdown so later test classes do not point at a
            // stopped server.
            System.clearProperty(BaseUrl.SERVER_PROPERTY)
            server.shutdown()
        }
    }
}
