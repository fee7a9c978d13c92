/*
 * Binds one home-page strip. It titles and tints the section from a ComponentConfigs, puts the
 * first content item in a header card, and hands the remaining items to a new HomeContentAdapter2
 * on binding.list. The header click listener receives the whole contents list. The adapter
 * receives the whole list as allContents, plus the remaining items and the offset at which they
 * start. Each bind replaces the title listener and, when contents is non-null, the adapter,
 * because the holder is reused across rows.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import app.analytics.events.ColorUtils
import app.home.adapters.ActionClickListener
import app.home.adapters.ComponentAdapter
import app.home.adapters.ComponentClickListener
import app.home.adapters.HomeContentAdapter2
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import java.lang.ref.WeakReference
import util.loadThumbnail
import ui.binding.ListContentBinding

class ContentStripHolder(val binding: ListContentBinding, val placeholderRes: Int) : ThemedViewHolder<Any>(binding.root) {
    /**
     * Read only when bindData builds the adapter, so it must be assigned before bindData for that
     * bind's HomeContentAdapter2 to receive it.
     */
    var adapterCallbackRef: WeakReference<HomeContentAdapter2.ContentClickListener>? = null
    var menuCallbackRef: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    /**
     * Replaced on every bind whose contents list is non-null. With a null list it keeps the
     * adapter from an earlier bind.
     */
    var adapter: HomeContentAdapter2? = null

    override fun bindData(context: Activity, data: Any, position: Int, colorValue: Int) {
        // Data that is not a ComponentConfigs gives a null config, which leaves the header hidden
        // below.
        val config = data as? ComponentConfigs
        val menuTitle = config?.title?.title
        // A null title passes through Kotlin's nullable toString as the string "null". The trimmed
        // text is both shown and passed on as eventTag.
        val menuTitleString = menuTitle.toString().trim()
        binding.title.text = menuTitleString

        val url = config?.title?.url
        // True when there is no category color, so a true value selects the theme default tint.
        val isColor = config?.categoryColor.isNullOrEmpty()
        val colorList = ColorUtils.getColorList(config?.categoryColor)

        // Passes true when the title has no url.
        binding.title.setEndDrawable(config?.title?.url.isNullOrEmpty())
        binding.title.setOnClickListener(ActionClickListener(3, config, this@ContentStripHolder))

        // The flag follows the kind of value: false with a color resource id, true with a color
        // int parsed from the first entry of colorList. With a category color set, that entry must
        // exist and parse, because first() and parseColor throw otherwise.
        binding.title.tintText(
            if (isColor) R.color.textThemeColorDef else Color.parseColor(colorList.first()),
            !isColor
        )

        val tempContentList = ArrayList<Contents>()
        val actualContents = config?.contents
        // Index of the first item the adapter will hold. It becomes 1 once item 0 is taken by the
        // header, and stays 0 otherwise.
        var startPos = 0

        if (actualContents != null) {
            if (actualContents.isNotEmpty()) {
                with(binding) {
                    header.root.setVisibility(View.VISIBLE)
                    header.title.text = actualContents[startPos].contentTitle?.title ?: ""
                    header.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(actualContents[startPos].createdDate)
                    header.date.tintText(R.color.date_text, false)
                    // Only the exact icon value "video" shows the play icon. Null or any other
                    // value hides it.
                    header.videoIcon.setVisibility(if (actualContents[startPos].icon == "video") View.VISIBLE else View.GONE)

                    // With no thumbnail, or one without a url, the image is cleared so the
                    // recycled header does not keep the previous one.
                    val thumb = actualContents[startPos].thumbnailImgs.firstOrNull()
                    if (thumb?.url != null) {
                        thumb.loadThumbnail(context, placeholderRes, header.thumbnail, false)
                    } else {
                        Glide.with(context).clear(header.thumbnail)
                        header.thumbnail.setImageDrawable(null)
                    }
                }

                // Example: with 5 contents, item 0 fills the header and items 1 to 4 are copied
                // below, with offset 1.
                startPos++
                with(ComponentClickListener(3, this@ContentStripHolder, actualContents)){
                    // The header listener gets the full list, including the item shown in the
                    // header.
                    binding.header.root.setOnClickListener(this)
                }

                // When contents is empty, startPos stays 0, the header is hidden and
                // nothing is copied.
                for (i in startPos until actualContents.size) {
                    tempContentList.add(actualContents[i])
                }
            } else {
                binding.header.root.setVisibility(View.GONE)
            }

            // Initialize the adapter
            adapter = HomeContentAdapter2(
                context = context as MainActivity,
                items = ArrayList(),
                listener = adapterCallbackRef,
                hideExtraView = false,
                allContents = actualContents,
                offset = startPos,
                tracker = null,
                tag = "",
                eventTag = menuTitleString,
                lastModifiedTag = url,
                trackAds = true
            )
            // The context cast requires a MainActivity host and throws ClassCastException
            // otherwise. An empty contents list still gets an adapter, with offset 0 and no items.
            binding.list.setAdapter(adapter)
            // Only the items after the header are added, once the adapter is attached to the list.
            adapter?.addContents(tempContentList, false)
        } else {
            // The header is hidden when contents is null, and also when it is empty.
            binding.header.root.setVisibility(View.GONE)
        }
    }
}
