package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pagers' common base: a ViewPager2 adapter whose pages are fragments held by [fragment]'s
 * child fragment manager; each pager says how many pages it has and makes the page's fragment.
 */
abstract class BasePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment)
