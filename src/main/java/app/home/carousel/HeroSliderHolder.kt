/*
 * Binds the hero section. It colors and titles the header, attaches a SubMenuAdapter2 for
 * submenus, shows the first contents one at a time on a single swipeable card with dot indicators,
 * and passes later contents to a ContentAdapter2 on binding.list. setupSlider creates one
 * Ref.IntRef per call and shares it with a HeroFlingListener and three dot click listeners; each
 * of these moves the index and calls selectSlide, which redraws the card and the dots.
 * HeroTouchListener reaches the fling detector through the flingDetector field.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import app.analytics.events.ColorUtils

import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.SectionClickListener
import app.home.adapters.SubMenuAdapter2
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import logging.Logger2
import util.loadThumbnail
import ui.binding.RefreshListBinding

class HeroSliderHolder(val binding: RefreshListBinding) : ThemedViewHolder<Any>(binding.root) {
    var heroAdapter: ContentAdapter2? = null
    var subMenuAdapter: SubMenuAdapter2? = null
    /**
     * Resolved with get() during bindData, so a listener that is cleared by then is passed on as
     * null.
     */
    var heroTitleRef: WeakReference<ContentAdapter2.ContentListener>? = null
    var menuRef: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    /**
     * Set by setupSlider and read on every touch by HeroTouchListener. While it is null, no touch
     * reaches a detector, and each ACTION_UP falls through to performClick.
     */
    var flingDetector: GestureDetectorCompat? = null

    override fun bindData(context: Activity, data: Any, position: Int, colorValue: Int) {
        val config = data as? ComponentConfigs
        // True when there is no category color, which selects the fixed white-text resource
        // colors.
        val isWhite = config?.categoryColor.isNullOrEmpty()
        val colorList = ColorUtils.getColorList(config?.categoryColor)
        val menuTitle = config?.title?.title
        // binding.progress serves as the section title view.
        binding.progress.text = menuTitle
        val url = config?.title?.url
        if (isWhite) {
            binding.progress.tintText(R.color.text_hero_white, false)
            binding.icon.tintImage(R.color.text_hero_white, false)
        } else {
            // Index 1 of colorList tints the text and the icon; index 0 below sets the background.
            binding.progress.tintText(Color.parseColor(colorList[1]), true)
            binding.icon.tintImage(Color.parseColor(colorList[1]), true)
        }
        // colorList[0] and colorList[1] are read here even when isWhite is true, so getColorList
        // must return at least two entries on every bind. The context must also be a MainActivity
        // for the cast to succeed.
        subMenuAdapter = SubMenuAdapter2(
            context as MainActivity,
            ArrayList(),
            colorValue,
            colorList[1],
            colorList[0],
            R.color.text_hero_white,
            R.color.date_text,
            isWhite,
            menuTitle,
            url
        )
        // menuRef is resolved once here, so a later change to menuRef reaches the submenu adapter
        // only on the next bind.
        subMenuAdapter?.setClickListener(menuRef?.get())

        binding.refreshLayout.adapter = subMenuAdapter
        binding.container.setBackgroundColor(
            if (isWhite) ContextCompat.getColor(context, R.color.background_screen_black)
            else Color.parseColor(colorList[0])
        )

        // Submenus are added only when present; a null subMenu leaves the new adapter empty.
        if (config?.subMenu != null) {
            subMenuAdapter?.addSubMenus(config.subMenu ?: ArrayList())
        }

        val adapterContents = ArrayList<Contents>()
        val fullList = config?.contents
        // Index in fullList at which the list adapter's items begin.
        var startPosition = 0

        // With a null contents list nothing below runs, so root visibility, heroAdapter and the
        // title click listener stay as an earlier bind left them.
        if (fullList != null) {
            binding.root.visibility = View.VISIBLE
            // Example: 5 contents give slides 0 to 2 and list items 3 and 4, with startPosition 3.
            // Two or three contents fill only the slider and leave the list empty, with
            // startPosition 0. Zero or one content hides the whole row, though the adapter is
            // still built.
            if (fullList.size > 3) {
                // Setup 3-image slider
                setupSlider(fullList, context, Color.parseColor(colorList[0]), isWhite, colorValue)
                startPosition = 3
                // The full list still goes to setupSlider, but the shown listeners keep its index
                // within 0 to 2, so items from index 3 on appear only in the list.
                for (i in 3 until fullList.size) adapterContents.add(fullList[i])
            } else if (fullList.size > 1) {
                // Color.parseColor(colorList[0]) runs even when isWhite is true, so that entry
                // must be a parseable color whenever the slider is set up.
                setupSlider(fullList, context, Color.parseColor(colorList[0]), isWhite, colorValue)
            } else {
                binding.root.visibility = View.GONE
            }

            // A new adapter is built on each non-null bind, with the full list as
            // secondaryContents and startPosition as positionOffset; bindData's colorValue goes in
            // as templateType.
            heroAdapter = ContentAdapter2(
                context = context,
                contents = ArrayList(),
                templateType = colorValue,
                secondaryContents = fullList,
                positionOffset = startPosition,
                colorHex = colorList[0],
                useResColor = isWhite,
                textAppearance = R.style.HeroSliderTitle,
                sectionLabel = menuTitle.orEmpty(),
                sectionTitle = url
            )
            val heroTitle = heroTitleRef?.get()
            heroAdapter?.setListeners(heroTitle, menuRef?.get())

            binding.list.adapter = heroAdapter
            // Only the tail from index 3 is added, so with three or fewer contents the list stays
            // empty.
            heroAdapter?.addContents(adapterContents)
            val url = config?.title?.url
            binding.progress.setEndDrawable(url.isNullOrEmpty())
            // Reassigned on each bind with the current config, replacing the listener left from
            // the view's previous row.
            binding.progress.setOnClickListener(SectionClickListener(2, config, this@HeroSliderHolder))
        }
    }

    /**
     * Draws one content item on the single hero card and marks its dot. An index outside the list
     * is only logged and leaves the card unchanged.
     */
    fun selectSlide(contents: ArrayList<Contents>, pos: Int, context: Activity, colorValue: Int, isWhite: Boolean, imageScale: Int) {
        if (pos >= 0 && pos < contents.size) {
            binding.scroll.title.text = contents[pos].contentTitle?.title ?: ""
            binding.scroll.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(contents[pos].createdDate)
            // When isWhite is false, takeIf yields null and the elvis branch tints the date with
            // colorValue as a color int.
            binding.scroll.date.takeIf { isWhite }?.tintText(R.color.date_text, false)
                ?: binding.scroll.date.tintText(colorValue, true)
            // Only the exact icon value "video" shows the play icon.
            binding.scroll.videoIcon.setVisibility(if (contents[pos].icon == "video") View.VISIBLE else View.GONE)

            // With no thumbnail, or one without a url, the image is cleared so the card does not
            // keep the previous slide's or bind's image.
            val thumb = contents[pos].thumbnailImgs.firstOrNull()
            if (thumb?.url != null) {
                thumb.loadThumbnail(context, imageScale, binding.scroll.image, false)
            } else {
                Glide.with(context).clear(binding.scroll.image)
                binding.scroll.image.setImageDrawable(null)
            }

            // The card listener is rebuilt for each slide so that it carries the position now
            // shown.
            binding.scroll.card.setOnClickListener(ContentClickListener(this@HeroSliderHolder, contents, pos, 1))

            // Only positions 0, 1 and 2 have dots; a valid position above 2 updates the card but
            // leaves the dots as they were.
            when (pos) {
                0 -> {
                    binding.scroll.dotFirst.setBackgroundResource(R.drawable.ic_dot_selected)
                    binding.scroll.dotSecond.setBackgroundResource(R.drawable.ic_dot_unselected)
                    binding.scroll.dotThird.setBackgroundResource(R.drawable.ic_dot_unselected)
                }
                1 -> {
                    binding.scroll.dotSecond.setBackgroundResource(R.drawable.ic_dot_selected)
                    binding.scroll.dotFirst.setBackgroundResource(R.drawable.ic_dot_unselected)
                    binding.scroll.dotThird.setBackgroundResource(R.drawable.ic_dot_unselected)
                }
                2 -> {
                    binding.scroll.dotThird.setBackgroundResource(R.drawable.ic_dot_selected)
                    binding.scroll.dotFirst.setBackgroundResource(R.drawable.ic_dot_unselected)
                    binding.scroll.dotSecond.setBackgroundResource(R.drawable.ic_dot_unselected)
                }
            }
        } else {
            Logger2.log("Invalid heroSlidePos: $pos for contents size: ${contents.size}")
        }
    }

    /**
     * bindData calls this only with two or more contents. Each call makes a new IntRef starting at
     * 0, so every bind restarts at slide 0 and replaces the fling, touch and dot listeners of the
     * previous bind. colorRes arrives as a parsed color int, and imageScale arrives as bindData's
     * colorValue.
     */
    fun setupSlider(contents: ArrayList<Contents>, context: Activity, colorRes: Int, isWhite: Boolean, imageScale: Int) {
        val heroPos = Ref.IntRef()

        // Initialize gesture detector for swipe support
        flingDetector = GestureDetectorCompat(
            context,
            HeroFlingListener(heroPos, this, contents, context, colorRes, isWhite, imageScale)
        )

        // Show initial slide
        selectSlide(contents, heroPos.element, context, colorRes, isWhite, imageScale)

        // The touch listener returns true for every event, so taps reach the card's click listener
        // only through its performClick on ACTION_UP.
        binding.scroll.card.setOnTouchListener(HeroTouchListener(this))

        // Set click listener on the slide itself
        binding.scroll.card.setOnClickListener(ContentClickListener(this, contents, heroPos.element, 1))
        // Setup dot navigation
        binding.scroll.dotSecond.setVisibility(View.VISIBLE)
        // Both dots are first made visible again, in case a reused view had hidden them, then
        // hidden by size. Two contents hide the third dot, and three or more keep all three; the
        // branch for one content or fewer is not reached from bindData.
        binding.scroll.dotThird.setVisibility(View.VISIBLE)
        if (contents.size <= 1) {
            binding.scroll.dotThird.setVisibility(View.GONE)
            binding.scroll.dotSecond.setVisibility(View.GONE)
        } else if (contents.size <= 2) {
            binding.scroll.dotThird.setVisibility(View.GONE)
        }

        // Dot click listeners
        binding.scroll.dotFirst.setOnClickListener(HeroPrevClickListener(heroPos, this, contents, context, colorRes, isWhite, imageScale))
        // All three dot listeners and the fling listener share heroPos, so a swipe after a dot tap
        // moves on from the tapped slide.
        binding.scroll.dotSecond.setOnClickListener(HeroMiddleClickListener(heroPos, this, contents, context, colorRes, isWhite, imageScale))
        binding.scroll.dotThird.setOnClickListener(HeroNextClickListener(heroPos, this, contents, context, colorRes, isWhite, imageScale))
    }
}
