/*
 * Replaces every tab in the fragment's content tab strip with one tab per menu title, in list
 * order, and then dismisses the fragment's loader.
 */
package com.renvofen.mmtv.presentation.fragment

import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.domain.model.Menu
import timber.log.Timber

class AddMenuTabsCoroutine(val fragment: HomeFragment, val menus: List<Menu>) {

    fun addMenuTabs() {
        val tabLayout: TabLayout = fragment.binding.contentBinding.tabLayout
        // Clearing first means repeated calls never stack duplicate tabs.
        tabLayout.removeAllTabs()

        for (menu in menus) {
            val tab = tabLayout.newTab()
            tab.setText(menu.title)
            tabLayout.addTab(tab)
        }

        Timber.d("Fragment: TabLayout child count after adding tabs: ${tabLayout.childCount}")

        fragment.dismissLoader()
    }
}
