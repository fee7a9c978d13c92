/*
 * Collects the home view model's hamburger menu flow through a MenuStateCollector.
 */
package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment

suspend fun menuLoadLambda(fragment: HomeFragment) {
    fragment.homeViewModel._hamburgerMenuValue.collect(MenuStateCollector(fragment))
}
