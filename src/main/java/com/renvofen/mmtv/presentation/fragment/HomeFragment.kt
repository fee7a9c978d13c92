package com.renvofen.mmtv.presentation.fragment

import androidx.fragment.app.Fragment
import com.renvofen.mmtv.data.source.dto.homeDto.EventChannelPing
import com.renvofen.mmtv.data.source.dto.homeDto.EventHomePing
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.fragment.collectors.LiveTvFragment
import ui.SearchFragment
import app.fragment.collectors.WebPageFragment
import app.analytics.events.UrlUtils
import view.ViewFinder

class HomeFragment {
    /**
     * Sends page-view or ping analytics for the fragment that became visible, chosen by its type
     * and by lastUrl, the simple class name of the previous screen.
     */
    private suspend fun handleBackStackChange(
        fragment: Fragment,
        stackLevel: Int
    ) {

        // Waits 200 ms before reading state, so the values checked below are those after this
        // wait.
        delay(200L)

        val dispatcher = Dispatchers.IO

        if (fragment is DataFragment) {


            // A data screen reached from home at a non-zero stack level sends nothing; the
            // suppress flag blocks the event at any level.
            if (lastUrl == "HomeFragment" && stackLevel != 0 || ViewFinder.suppressPageEvents) {
                return
            }

            // Analytics calls run on the IO dispatcher, off the main thread.
            withContext(dispatcher) {

                val eventPageData = EventPageData(
                    "www.tvportal.example",
                    menuList[stackLevel].title,
                    if (stackLevel == 0) "https://www.tvportal.example/"
                    else UrlUtils.buildArticleUrl(menuList[stackLevel].url)
                )

                // Level 0 counts as the home page, so it gets a home view with the root URL; other
                // levels report a channel view with an article URL.
                if (stackLevel == 0) {
                    sendViewedHome(
                        eventPageData
                    )
                } else {
                    sendViewedChannel(
                        EventViewedChannel(UrlUtils.slugify(menuList[stackLevel].title)),
                        eventPageData
                    )
                }
            }
            // Remember the simple class name of the screen now shown
            lastUrl = fragment.javaClass.simpleName
        } else if (fragment is ArticleFragment2) {

            // Opening an article only counts as a channel view when the previous screen was one of
            // these listing screens.
            if (listOf(
                    "SearchFragment",
                    "HomeFragment",
                    "LiveTvFragment",
                    "DailyProgramListingFragment"
                ).contains(lastUrl)
            ) {
                withContext(dispatcher) {
                    sendViewedChannel(
                        EventViewedChannel(UrlUtils.slugify(menuList[stackLevel].title)),
                        EventPageData(
                            "www.tvportal.example",
                            menuList[stackLevel].title,
                            UrlUtils.buildArticleUrl(menuList[stackLevel].url)
                        )
                    )
                }
            }
        } else if (fragment is SearchFragment || fragment is LiveTvFragment) {
            if (selectedFooterPosition == 0) {
                // The z == 0 check together with the home origin sends a home ping, and the return
                // then skips the channel-ping check below.
                if (sharedViewModel.z == 0 && lastUrl == "HomeFragment") {
                    withContext(dispatcher) {
                        sendHomePing(
                            EventHomePing(
                                sharedViewModel.x,
                                sharedViewModel.y.toInt()
                            ),
                            EventPageData(
                                "www.tvportal.example",
                                menuList[stackLevel].title,
                                "https://www.tvportal.example/"
                            )
                        )
                    }
                    return
                }
            }

            // Runs when the home-ping branch did not return, so at most one ping is sent per call.
            if (lastUrl == "DailyProgramListingFragment") {
                withContext(dispatcher) {
                    sendChannelPing(
                        EventChannelPing(
                            sharedViewModel.x,
                            sharedViewModel.y.toInt(),
                            UrlUtils.slugify(menuList[stackLevel].title)
                        ),
                        EventPageData(
                            "www.tvportal.example",
                            menuList[stackLevel].title,
                            UrlUtils.buildArticleUrl(menuList[stackLevel].url)
                        )
                    )
                }
            }
        } else if (fragment is WebPageFragment) {
            // Sends a home ping only when the first footer tab is selected and home was the
            // previous screen.
            if (selectedFooterPosition == 0 && lastUrl == "HomeFragment") {
                withContext(dispatcher) {
                    sendHomePing(
                        EventHomePing(
                            sharedViewModel.x,
                            sharedViewModel.y.toInt()
                        ),
                        EventPageData(
                            "www.tvportal.example",
                            menuList[stackLevel].title,
                            "https://www.tvportal.example/"
                        )
                    )
                }
            }
        } else {
            Timber.d("LensEvent: Not viewing target fragment!")
        }
    }

}
