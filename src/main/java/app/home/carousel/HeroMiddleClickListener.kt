/*
 * Click handler for the second slider dot. It sets the shared slide index to 1, so later swipes
 * start there, then shows slide 1.
 */
package app.home.carousel

import android.app.Activity
import android.view.View
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class HeroMiddleClickListener(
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
        currentIndex.element = 1
        holder.selectSlide(contents, 1, context, colorRes, isLight, imageScale)
    }

}
