package com.renvofen.mmtv.presentation.fragment

/**
 * Holds a reference to a HomeFragment instance.
 */
class HomeFragmentRef(val homeFragment: HomeFragment) {
}
