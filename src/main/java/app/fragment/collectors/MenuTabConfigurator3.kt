package app.fragment.collectors

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.domain.model.Menu

/**
 * Supplies each tab's title from menuList by adapter position, so menuList must hold at least as
 * many entries as the adapter has pages.
 */
class MenuTabConfigurator3(private val menuList: List<Menu>) :
    TabLayoutMediator.TabConfigurationStrategy,
    ListenerSet.Event<Any> {

    /**
     * The eventInfo argument is ignored; only menuList is kept.
     */
    constructor(eventInfo: AnalyticsListener.EventTime, menuList: List<Menu>) : this(menuList)

    // The listener callback does no work here; only the listener's type is checked.
    override fun invoke(listener: Any) {
        // Throws ClassCastException when listener is not an AnalyticsListener.
        listener as AnalyticsListener
    }

    /**
     * Called when individual tabs are being configured by the [TabLayoutMediator] instance.
     *
     * @param tab The [TabLayout.Tab] which should be configured to represent the data at
     * `position`.
     * @param position The position in the adapter which we are configuring [tab] for.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Throws IndexOutOfBoundsException if position is outside menuList.
        tab.text = menuList[position].title
    }
}
