/*
 * A bottom bar of up to four tabs whose titles and icons come from a list of FooterMenu entries.
 * setData stores the menus and resets the selection to DEFAULT_INDEX. It then starts two Glide
 * bitmap loads per entry, for the selected and the unselected icon, each into an IconTarget built
 * with this widget and the tab index, and draws the tabs. updateMenuItem reads the per-position
 * bitmaps from selectedIcons and unselectedIcons and leaves an icon unchanged when its bitmap is
 * missing. selectItem moves the highlight between tabs, tracks it in selectedIndex and reports the
 * new position to the weakly held listener.
 */
package com.renvofen.mmtv.presentation.common.view

import ui.binding.ProfileCardBinding
import navigation.IconTarget
import navigation.TabClickListener

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.BaseUrl
import com.renvofen.mmtv.domain.model.FooterMenu

import java.lang.ref.WeakReference

class BottomNavigationWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private var footerMenus: List<FooterMenu> = emptyList()
    private val binding: ProfileCardBinding
    /**
     * -1 means no tab is highlighted; setData sets it to DEFAULT_INDEX without notifying the
     * listener.
     */
    private var selectedIndex: Int = -1
    /**
     * Bitmaps keyed by tab position; a position with no entry leaves the icon view showing
     * whatever it had before.
     */
    val selectedIcons = mutableMapOf<Int, Bitmap>()
    val unselectedIcons = mutableMapOf<Int, Bitmap>()
    /**
     * Held weakly, so the widget does not keep the listener alive; once it is collected,
     * selections are no longer reported.
     */
    var listener: WeakReference<OnItemSelectedListener?> =
        WeakReference(null)

    init {
        // Inflated without attaching and then passed to addView, so the layout's root becomes a
        // single child of this ConstraintLayout.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_bottom_navigation, this, false)
        addView(view)
        this.binding = ProfileCardBinding.bind(view)
        binding.apply {
            // Each child of the menu container selects the tab at its position
            menuContainer.children.forEachIndexed { index, it ->
                it.setOnClickListener(TabClickListener(this@BottomNavigationWidget, index))
            }
        }

    }

    /**
     * Draws nothing until setData has supplied the menus. Tab 0 is drawn selected to match
     * DEFAULT_INDEX.
     */
    fun updateMenuItems() {
        // Only indices 0 to 3 have views, so entries past the fourth are ignored. The third and
        // fourth items are made visible only here; with two menus they keep the visibility the
        // layout gives them.
        footerMenus.forEachIndexed { index, footerMenu ->
            when (index) {
                0 -> updateMenuItem(index, binding.firstMenuIcon, binding.firstMenuTitle, true)
                1 -> updateMenuItem(index, binding.secondMenuIcon, binding.secondMenuTitle, false)
                2 -> {
                    binding.thirdMenuItem.setVisibility(VISIBLE)
                    updateMenuItem(index, binding.thirdMenuIcon, binding.thirdMenuTitle, false)
                }

                3 -> {
                    binding.fourthMenuItem.setVisibility(VISIBLE)
                    updateMenuItem(index, binding.fourthMenuIcon, binding.fourthMenuTitle, false)
                }
            }
        }
    }

    /**
     * The title text is always set, but the icon is replaced only when the matching map already
     * holds a bitmap for this position.
     */
    private fun updateMenuItem(
        position: Int,
        icon: AppCompatImageView,
        title: AppCompatTextView,
        isSelected: Boolean
    ) {
        // A tab selected before the footer menu has loaded, or past its end, draws nothing; setData
        // draws the tabs when the menus come.
        footerMenus.getOrNull(position)?.let {
            title.text = it.title
            if (isSelected) {
                title.setTextColor(ContextCompat.getColor(context, R.color.appTextColorWhite))
                // If the selected bitmap has not arrived yet, the icon keeps its earlier image,
                // possibly the unselected one, until the tab is redrawn.
                selectedIcons[position]?.let { bitmap ->
                    icon.setImageBitmap(bitmap)
                }
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.appTextColorHint))
                unselectedIcons[position]?.let { bitmap ->
                    icon.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Example: with tab 1 selected, selectItem(2) draws tab 1 unselected, draws tab 2 selected and
     * calls onItemSelected(2). A second selectItem(2) does nothing and sends no callback. -1
     * clears the highlight without a callback. Any other position above 3 draws no tab selected
     * but still reaches the listener.
     */
    fun selectItem(position: Int) {
        if (position == -1) {
            resetItem(selectedIndex)
            selectedIndex = -1
        } else if (position == DEFAULT_INDEX || position != selectedIndex) {
            // The default tab is applied again even when it is already selected
            val previousIndex = selectedIndex
            selectedIndex = position
            resetItem(previousIndex)
            binding.apply {
                when (position) {
                    0 -> updateMenuItem(0, firstMenuIcon, firstMenuTitle, true)
                    1 -> updateMenuItem(1, secondMenuIcon, secondMenuTitle, true)
                    2 -> updateMenuItem(2, thirdMenuIcon, thirdMenuTitle, true)
                    3 -> updateMenuItem(3, fourthMenuIcon, fourthMenuTitle, true)
                }
                listener.get()?.onItemSelected(position)
            }
        }
    }

    /**
     * Null, -1 or any value outside 0..3 matches no branch and draws nothing, which covers the
     * first selection after the bar starts with no tab selected.
     */
    private fun resetItem(position: Int?) {
        binding.apply {
            when (position) {
                0 -> updateMenuItem(0, firstMenuIcon, firstMenuTitle, false)
                1 -> updateMenuItem(1, secondMenuIcon, secondMenuTitle, false)
                2 -> updateMenuItem(2, thirdMenuIcon, thirdMenuTitle, false)
                3 -> updateMenuItem(3, fourthMenuIcon, fourthMenuTitle, false)
            }
        }
    }

    /**
     * Replacing the menus does not clear either icon map, so bitmaps from earlier positions stay
     * until overwritten. Example: three menus start six loads for positions 0 to 2.
     */
    fun setData(menus: List<FooterMenu>) {
        footerMenus = menus
        selectedIndex = DEFAULT_INDEX
        footerMenus.forEachIndexed { index, it ->
            val imageUrl = it.iconUrlSel
            // Plain concatenation with no separator added, so iconUrlSel and iconUrl must already
            // fit directly after the server base.
            val selectedImageLink = "${BaseUrl.server()}${imageUrl}"
            binding.apply {
                Glide.with(card.context).asBitmap().placeholder(R.drawable.ic_20px_player)
                    .load(selectedImageLink).into(IconTarget(true, this@BottomNavigationWidget, index))
            }
            val unSelectedImageLink = "${BaseUrl.server()}${it.iconUrl}"
            binding.apply {
                Glide.with(card.context).asBitmap().placeholder(R.drawable.ic_20px_player)
                    .load(unSelectedImageLink).into(IconTarget(false, this@BottomNavigationWidget, index))
            }

        }
        // Titles are drawn now; icons appear only for bitmaps already in the maps at this moment.
        updateMenuItems()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Called only from selectItem with a non-negative position, never from setData or a -1
     * deselection.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

}
