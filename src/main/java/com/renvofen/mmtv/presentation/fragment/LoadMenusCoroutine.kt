package com.renvofen.mmtv.presentation.fragment

/**
 * Suspends for as long as the home flow keeps emitting; every value goes to one HomeValueCollector
 * bound to this fragment.
 */
suspend fun HomeFragment.loadMenus() {
    homeViewModel._homeValue.collect(HomeValueCollector(this))
}
