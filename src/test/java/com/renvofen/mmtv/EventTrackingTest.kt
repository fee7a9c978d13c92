/*
 * Starts the app against a local server and checks that the events the start tracks, and a burst
 * of searches, reach the server's event collector exactly once each. The event library's static
 * config and tracker are cleared before the server starts, because earlier tests in the same JVM
 * leave them bound to their own application. The test then nudges the library into making new
 * trackers, which is when it sends what it has stored: first through garbage collection between
 * tab switches, later by clearing its instance field directly. Collected events are matched by
 * name and checked for type, page title and unique ids.
 */
package com.renvofen.mmtv

import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics2.LensEventTracker
import com.miteria.lens.EventTracker
import com.miteria.lens.Lens
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventSearch
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * Event tracking from the start: the events the splash and home track go through the event
 * library's emitter to the stand-in event collector.
 */
@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Each test gets a new Application, as a new process would, but the JVM keeps the
            // event library's process-wide config and tracker from the tests before (with their
            // application and collector): cleared, so this test's application sets them up anew.
            ReflectionHelpers.setStaticField(Lens::class.java, "config", null)
            // Both fields are cleared before the server and the app start, so this test's start is
            // what sets them up again.
            ReflectionHelpers.setStaticField(com.miteria.lens.EventTracker::class.java, "instance", null)
            AppDriver.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = AppDriver.stopServer()
    }

    @Test
    fun eventsOfTheStartReachTheCollector() {
        // The server is started in the class setup, so it is present here.
        val stub = AppDriver.server!!
        val activity = AppDriver.startApp()
        val tabs = AppDriver.home(activity).binding.header.tabLayout
        // More than one tab means home's menus have loaded; the tab switching below needs the
        // first two.
        awaitMain("the home tabs") { tabs.tabCount > 1 }

        // The library sends what it has stored when it makes a new tracker, which it does on the
        // next event once the tracker it holds weakly has been collected: meanwhile the user goes
        // back and forth between the first two tabs.
        val names = { stub.collectedEvents().map { it.get("name").asString } }
        // Every sixth check runs a collection and selects tab (rounds / 6) % 2: rounds 6, 12 and
        // 18 select tabs 1, 0 and 1. The user thus goes back and forth between the first two tabs,
        // and each switch tracks an event that can make a new tracker.
        var rounds = 0
        awaitMain("the start's events at the collector", 90) {
            if (++rounds % 6 == 0) {
                System.gc()
                tabs.getTabAt(rounds / 6 % 2)?.select()
            }
            // Passes once both start events have been collected, in any order and alongside any
            // others.
            names().containsAll(listOf("Opened App", "Viewed Home"))
        }

        val opened = stub.collectedEvents().first { it.get("name").asString == "Opened App" }
        assertEquals("generic", opened.get("type").asString)
        val home = stub.collectedEvents().first { it.get("name").asString == "Viewed Home" }
        assertEquals("view", home.get("type").asString)
        // The home view event carries the title of the first menu, the tab home opens on.
        assertEquals(HomeFragment.menus[0].title, home.getAsJsonObject("page").get("title").asString)

        // More events than one batch of ten: while the batches are on their way the library makes
        // new trackers (each sends what is stored), and still every event arrives once.
        val searches = (1..35).map { "festival $it" }
        // 35 searches make three full batches of ten and a partial batch of five, so sending them
        // spans several batches.
        for (word in searches) LensEventTracker(activity.application).trackSearch(AdEventType.SEARCH.value,
            AdSection.SEARCH.value, EventSearch(word), EventPageData("www.newsportal.example", "Search", ""))
        val end = System.currentTimeMillis() + 60_000
        // Ends only when every search has been collected and the library's store is empty, so
        // nothing is left to send. Each pass clears the tracker instance and asks for a new one,
        // which sends what is stored while earlier batches may still be in flight; the loop gives
        // up after 60 seconds.
        while (names().count { it == AdEventType.SEARCH.value } < searches.size || Lens.lensConfig().getEventStore().size() > 0) {
            assertTrue("timed out waiting for the searches at the collector", System.currentTimeMillis() < end)
            ReflectionHelpers.setStaticField(EventTracker::class.java, "instance", null)
            EventTracker.getInstance()
            // A short pause lets sends make progress between new trackers.
            Thread.sleep(5)
        }
        val ids = stub.collectedEvents().map { it.get("id").asString }
        // Counts each id and keeps those seen more than once; an empty list means no event arrived
        // twice, even though several trackers sent at overlapping times.
        assertEquals("events sent twice", listOf<String>(), ids.groupingBy { it }.eachCount().filterValues { it > 1 }.keys.toList())
    }
}
