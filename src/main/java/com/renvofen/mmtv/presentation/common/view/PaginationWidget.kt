/*
 * A page selector. updatePagination takes the total item count and the current page as a string,
 * derives the page count from paginationPageLimit, writes the page labels and picks which labels
 * to show and which buttons to enable. Taps on a page label, the first button or the last button
 * go through select, which redraws with the stored maxCount and reports the chosen page's offset
 * to the weakly held listener. maxCount, pageNo and searchCount only hold meaningful values after
 * updatePagination has run, so offset and the last button rely on that call.
 */
package com.renvofen.mmtv.presentation.common.view

import app.click.DispatchingClickListener
import app.click.PlayerControlClickListener
import ui.binding.PaginationBinding
import androidx.core.content.ContextCompat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvofen.mmtv.R

import java.lang.ref.WeakReference

import kotlin.math.ceil

/**
 * Shows the current page, the next two page numbers and the last page, plus previous, next, first
 * and last buttons. Page numbers are 1-based; a chosen page is reported to the listener as the
 * item offset of its first item, as a string.
 */
class PaginationWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    var listener: WeakReference<OnPageSelectedListener?> =
        WeakReference(null)
    /**
     * Page count, e.g. 31 items at 15 per page gives ceil(2.07) = 3.
     */
    var searchCount = 0
    var maxCount = 0
    var pageNo = 0
    /**
     * Used live by offset but only stored into searchCount by updatePagination, so changing it
     * between updates makes the two disagree until the next update.
     */
    var paginationPageLimit: Int = 15
    var binding: PaginationBinding

    init {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_video_pagination, this, false)
        addView(view)
        this.binding = PaginationBinding.bind(view)

        binding.currentPage.setOnClickListener {
            val text = binding.currentPage.text.toString()
            // A label that is empty or not numeric, for example after clearTexts, counts as
            // page 0.
            val maNo = text.toIntOrNull() ?: 0
            select(maNo)
        }
        binding.nextPage.setOnClickListener {
            val text = binding.nextPage.text.toString()
            val maNo = text.toIntOrNull() ?: 0
            select(maNo)
        }
        binding.secondNextPage.setOnClickListener {
            val text = binding.secondNextPage.text.toString()
            val maNo = text.toIntOrNull() ?: 0
            select(maNo)
        }
        binding.lastPage.setOnClickListener {
            val maNo = binding.lastPage.text.toString().toIntOrNull() ?: 0
            select(maNo)
        }
        binding.previousButton.setOnClickListener(DispatchingClickListener(this, 5))
        binding.nextButton.setOnClickListener(PlayerControlClickListener(this, 4))
        binding.lastButton.setOnClickListener {
            // Jumps to the page count stored by the last updatePagination.
            select(searchCount)
        }
        binding.firstButton.setOnClickListener {
            select(1)
        }
    }

    /**
     * Moves the bar to page and reports that page's item offset, as the previous and next
     * buttons' listeners do.
     */
    private fun select(page: Int) {
        // Passing the stored maxCount keeps the page count unchanged. offset is read after the
        // update, so it reflects the new page: page 3 at 15 per page reports "30".
        updatePagination(maxCount, page.toString())
        listener.get()?.onPageSelected(offset.toString())
    }


    fun setListener(
        listener: OnPageSelectedListener
    ) {
        this.listener = WeakReference(listener)
    }

    /**
     * Each hide flag maps to GONE or VISIBLE. hideLastPage controls the firstPage view, and
     * hideActualLastPage controls the lastPage view. Each disable flag both clears isEnabled and
     * swaps in the inactive icon.
     */
    private fun setButtonStates(
        hideCurrentPage: Boolean,
        hideNextPage: Boolean,
        hideSecondNextPage: Boolean,
        hideLastPage: Boolean,
        hideActualLastPage: Boolean,
        disablePreviousButton: Boolean,
        disableNextButton: Boolean,
        disableFirstButton: Boolean,
        disableLastButton: Boolean
    ) {
        // Helper function to set visibility based on boolean flag
        fun Boolean.setVisibility() = if (this) View.GONE else View.VISIBLE

        binding.currentPage.setVisibility (hideCurrentPage.setVisibility ())
        binding.nextPage.setVisibility(hideNextPage.setVisibility())
        binding.secondNextPage.setVisibility(hideSecondNextPage.setVisibility())
        binding.firstPage.setVisibility(hideLastPage.setVisibility())
        binding.lastPage.setVisibility(hideActualLastPage.setVisibility())

        val previousButtonImage = if (disablePreviousButton) R.drawable.ic_back_inactive else R.drawable.ic_back
        val nextButtonImage = if (disableNextButton) R.drawable.ic_next_inactive else R.drawable.ic_next_active

        // A disabled first or last icon is also dimmed to alpha 50 of 255; an enabled one keeps
        // the drawable's own alpha.
        val firstButtonImage = ContextCompat.getDrawable(
            context,
            if (disableFirstButton) R.drawable.ic_forward_inactive else R.drawable.ic_forward
        )?.apply { if (disableFirstButton) alpha = 50 }

        val lastButtonImage = ContextCompat.getDrawable(
            context,
            if (disableLastButton) R.drawable.ic_last_inactive else R.drawable.ic_last_active
        )?.apply { if (disableLastButton) alpha = 50 }

        binding.previousButton.isEnabled = !disablePreviousButton
        binding.nextButton.isEnabled = !disableNextButton
        binding.firstButton.isEnabled = !disableFirstButton
        binding.lastButton.isEnabled = !disableLastButton

        binding.previousButton.setImageResource(previousButtonImage)
        binding.nextButton.setImageResource(nextButtonImage)
        binding.firstButton.setImageDrawable(firstButtonImage)
        binding.lastButton.setImageDrawable(lastButtonImage)
    }

    /**
     * Example: page 1 gives 0, page 4 gives 45, and page 0, from an unreadable label, gives -15.
     */
    val offset: Int
        get() = (pageNo - 1) * paginationPageLimit

    /**
     * Only the labels are cleared; maxCount, pageNo and searchCount keep their values until the
     * next updatePagination rewrites the labels.
     */
    fun clearTexts () {
        binding.currentPage.text = ""
        binding.nextPage.text = ""
        binding.secondNextPage.text = ""
        binding.lastPage.text = ""
    }


    fun updatePagination(maxCount: Int, currentNo: String) {
        this.maxCount = maxCount
        this.pageNo = currentNo.toIntOrNull() ?: 0
        // Float division then ceiling: 45 items give 3 pages, 46 give 4, and 0 gives 0.
        this.searchCount = ceil((maxCount.toFloat() / paginationPageLimit)).toInt()
        // Local copies shadow the properties, so the branch checks below read one fixed set of
        // values.
        val pageNo = pageNo
        val searchCount = searchCount
        val maxCount = maxCount
        // Written before the branches and written again at the end unless the current page is the
        // last one.
        binding.lastPage.text = searchCount.toString()

        // Example: 12 items on page 1 hide the bar, but 12 items on page 2 still show it.
        when {
            // Hide the entire view if no pagination is needed
            maxCount <= paginationPageLimit && pageNo == 1 -> binding.root.visibility = View.GONE
            else -> binding.root.visibility = View.VISIBLE
        }
        when {
            // Zero pages, i.e. maxCount of 0 or less: every label is hidden and every button
            // disabled.
            searchCount < 1 -> setButtonStates(true, true, true, true, true, true, true, true, true)
            // One page: only the current page label is shown.
            searchCount < 2 -> setButtonStates(false, true, true, true, true, true, true, true, true)
            // Two pages: on page 2 only previous and first are enabled; on any other page the next
            // label shows, and next and last are enabled.
            searchCount < 3 -> {
                when (pageNo) {
                    searchCount -> {
                        setButtonStates(false, true, true, true, true, false, true, false, true)
                    }
                    else -> {
                        setButtonStates(false, false, true, true, true, true, false, true, false)
                    }
                }
            }
            // Three pages: the last page, the one before it and the rest each get their own state.
            searchCount < 4 -> {
                when (pageNo) {
                    searchCount -> {
                        setButtonStates(false, true, true, true, true, false, true, false, true)
                    }
                    searchCount - 1 -> {
                        setButtonStates(false, false, true, true, true, false, false, false, false)
                    }
                    else -> {
                        setButtonStates(false, false, false, true, true, true, false, true, false)
                    }
                }
            }
            // Four pages. In the else case, page 1 of 4 shows the current, next, second-next and
            // last labels, with previous and first disabled.
            searchCount < 5 -> {
                when (pageNo) {
                    searchCount -> {
                        setButtonStates(false, true, true, true, true, false, true, false, true)
                    }
                    searchCount - 1 -> {
                        setButtonStates(false, false, true, true, true, false, false, false, false)
                    }
                    searchCount - 2 -> {
                        setButtonStates(false, false, false, true, true, false, false, false, false)
                    }
                    else -> {
                        setButtonStates(false, false, false, true, false, true, false, true, false)
                    }
                }
            }
            else -> {
                // Five or more pages, chosen by distance from the end. Example: with 10 pages,
                // page 7 hides only the firstPage view, page 8 also hides the last label, and page
                // 9 also hides second-next.
                when (searchCount) {
                    pageNo + 3 -> {
                        setButtonStates(false, false, false, true, false, searchCount == 1, false, searchCount == 1, false)
                    }
                    pageNo + 2 -> {
                        setButtonStates(false, false, false, true, true, searchCount == 1, false, searchCount == 1, false)
                    }
                    pageNo + 1 -> {
                        setButtonStates(false, false, true, true, true, searchCount == 1, false, searchCount == 1, false)
                    }
                    pageNo -> {
                        setButtonStates(false, true, true, true, true, searchCount == 1, true, searchCount == 1, true)
                    }
                    else -> {
                        // Pages farther than three from the end show every label. Previous and
                        // first are disabled only on page 1, e.g. page 3 of 10 enables everything.
                        setButtonStates(
                            hideCurrentPage = false,
                            hideNextPage = false,
                            hideSecondNextPage = false,
                            hideLastPage = false,
                            hideActualLastPage = false,
                            disablePreviousButton = pageNo == 1,
                            disableNextButton = false,
                            disableFirstButton = pageNo == 1,
                            disableLastButton = false
                        )
                    }
                }
            }
        }



        binding.currentPage.text = "$pageNo"
        // Returning here on the last page leaves old text in the next labels, which every
        // last-page state above hides.
        if (pageNo == searchCount) return
        // Example: page 3 of 10 shows labels 3, 4, 5 and 10.
        binding.nextPage.text = "${pageNo + 1}"
        binding.secondNextPage.text = "${pageNo + 2}"
        binding.lastPage.text = "$searchCount"

    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Receives the offset as a decimal string, e.g. "30" for page 3; called from select, not by
     * updatePagination itself.
     */
    interface OnPageSelectedListener {
        fun onPageSelected(offset: String)
    }
}
