/*
 * Click handler for the first slider dot. It sets the shared slide index to 0, so later swipes
 * start there, then shows slide 0.
 */
package app.home.carousel

import android.app.Activity
import android.view.View
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class HeroPrevClickListener(
    private val currentIndex: Ref.IntRef,
    private val holder: HeroSliderHolder,
    private val contents: ArrayList<Contents>,
    private val context: Activity,
    private val colorRes: Int,
    private val isLight: Boolean,
    private val imageScale: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The index is set before selectSlide, so it changes even if that slide is out of range.
        currentIndex.element = 0
        holder.selectSlide(contents, 0, context, colorRes, isLight, imageScale)
    }
}
