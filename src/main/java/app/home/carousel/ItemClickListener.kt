/*
 * Forwards a fixed-card click to the owning holder's content listener with the card's index and
 * the full list, and does nothing once that reference is cleared.
 */
package app.home.carousel

import android.view.View
import com.renvofen.mmtv.data.source.dto.homeDto.Contents

class ItemClickListener(
    val owner: HorizontalSectionHolder,
    val content: ArrayList<Contents>,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.contentListener?.get()?.apply {
            onSectionClicked(position, content)
        }
    }
}
