package com.renvofen.mmtv.presentation.fragment

import com.renvofen.mmtv.domain.model.Menu

/**
 * Rebuilds the header tabs from the home menus, one tab per menu titled with its title.
 */
fun HomeFragment.addMenuTabs(menus: List<Menu>) {
    // Cleared first so that repeated calls do not append duplicate tabs.
    binding.header.tabLayout.removeAllTabs()
    menus.forEach { menu ->
        binding.header.tabLayout.addTab(binding.header.tabLayout.newTab().setText(menu.title))
    }
}
