/*
 * Reacts to selections on the home tab bar. It records the old and new positions in the shared
 * view model and asks the home fragment to open the menu for that tab. It then sends analytics
 * events built from the matching entry of HomeFragment.menus. Tab 0 sends a home view event. Other
 * tabs may send a home ping and a channel view event, and they record which fragment was current
 * when this listener was made. Reselecting a tab reopens its fragment without any events or
 * position bookkeeping.
 */
package com.renvofen.mmtv.presentation.fragment

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.data.source.dto.homeDto.EventHomePing
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedChannel
import app.analytics.events.UrlUtils
import app.fragment.collectors.LiveTvFragment
import app.fragment.collectors.SearchFragment

class HomeTabListener(private val homeFragment: HomeFragment, private val currentFragment: Fragment?) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // A tab without text is ignored entirely, so no position is recorded and no event is sent.
        if (tab.text != null) {
            // This is saved before selectedPosition is overwritten below; the ping check further
            // down reads it to learn that the user is leaving tab 0.
            homeFragment.sharedViewModel.previousPosition = homeFragment.sharedViewModel.selectedPosition
            homeFragment.openMenuFragment(tab.position)
            homeFragment.onTabSelected(tab)
            homeFragment.navigationMode = tab.position
            homeFragment.sharedViewModel.selectedPosition = tab.position
            if (tab.position == 0) {
                homeFragment.sendViewedHome(EventPageData("www.tvportal.example", HomeFragment.menus[0].title, "https://www.tvportal.example/"))
            } else {
                // currentFragment is fixed at construction. These type checks therefore test the
                // fragment that was showing when the listener was created, not the one just
                // opened.
                if (currentFragment is HomeFragment &&
                    currentFragment !is SearchFragment) {
                    if (currentFragment !is LiveTvFragment) {
                        // A home ping is sent only when leaving tab 0 from somewhere other than
                        // search; the duration is sent in whole seconds.
                        if (homeFragment.sharedViewModel.previousPosition == 0 &&
                            homeFragment.sharedViewModel.previousScreen != "SearchFragment") {
                            // The page data sent with the ping names the newly selected tab, not
                            // home.
                            homeFragment.sendHomePing(EventHomePing(homeFragment.sharedViewModel.pingCount, homeFragment.sharedViewModel.pingDuration.toInt()),
                                EventPageData("www.tvportal.example", HomeFragment.menus[tab.position].title
                                    ,
                                    "https://www.tvportal.example/"
                                ))
                        }
                    }
                }
                // Only positions below 14 send a channel event. The title is slugified for the
                // event, and the menu's url goes through buildArticleUrl to form the page url.
                if (tab.position < 14) {
                    homeFragment.sendViewedChannel(EventViewedChannel(UrlUtils.slugify(HomeFragment.menus[tab.position].title)),
                        EventPageData("www.tvportal.example", HomeFragment.menus[tab.position].title,
                            UrlUtils.buildArticleUrl(HomeFragment.menus[tab.position].url)
                            ))
                }
                if (currentFragment != null) {
                    // Holds a simple class name such as "LiveTvFragment", not a web address.
                    homeFragment.lastUrl = currentFragment.javaClass.simpleName
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    /**
     * Reopens the fragment and notifies the home fragment, but leaves previous and selected
     * positions and navigationMode untouched.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        homeFragment.openMenuFragment(tab.position)
        homeFragment.onTabSelected(tab)
    }
}
