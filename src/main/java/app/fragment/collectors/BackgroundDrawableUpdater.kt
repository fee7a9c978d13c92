/*
 * A function object that sets the home fragment's ad layout background to the drawable with the
 * given resource id.
 */
package app.fragment.collectors

import androidx.core.content.ContextCompat
import com.renvofen.mmtv.presentation.fragment.HomeFragment

class BackgroundDrawableUpdater(private val fragment: HomeFragment) : (Int) -> Unit {
    override fun invoke(drawableResId: Int) {
        fragment.binding.adLayout.background = 
            ContextCompat.getDrawable(fragment.requireContext(), drawableResId)
    }
}
