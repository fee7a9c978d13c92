package com.renvofen.mmtv.presentation.fragment

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Layout manager of the live TV list. The list sits inside the page's NestedScrollView, which does
 * the vertical scrolling.
 */
class LiveTvLayoutManagerHome(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Disabled so that vertical drags go to the outer NestedScrollView.
     */
    override fun canScrollVertically(): Boolean = false
}
