/*
 * Supplies TabLayoutMediator with tab labels: each tab gets the title of the menu at the same
 * position, and both kind branches set that same text.
 */
package app.fragment.collectors

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.domain.model.Menu

class MenuTabConfigurator2(private val menuList: List<Menu>, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            0 -> {
                // The position must lie within menuList's bounds.
                tab.text = menuList[position].title
            }
            else -> {
                tab.text = menuList[position].title
            }
        }
    }
}
