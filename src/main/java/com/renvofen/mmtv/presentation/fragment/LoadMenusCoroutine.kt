package com.renvofen.mmtv.presentation.fragment

import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspends for as long as the home flow keeps emitting; every value but the flow's empty start
 * goes to one HomeValueCollector bound to this fragment.
 */
suspend fun HomeFragment.loadMenus() {
    homeViewModel._homeValue.filterNotNull().collect(HomeValueCollector(this))
}
