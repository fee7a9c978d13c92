package app.fragment.collectors

import app.compat.ResourceCompat
import com.renvofen.mmtv.presentation.fragment.HomeFragment

/**
 * Function object that sets the ad layout background from a drawable resource id.
 */
class BackgroundDrawableUpdater(private val fragment: HomeFragment) : (Int) -> Unit {
    override fun invoke(drawableResId: Int) {
        fragment.binding.adLayout.background = 
            ResourceCompat.getDrawable(fragment.requireContext(), drawableResId)
    }
}
