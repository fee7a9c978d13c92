/*
 * Binds one home block: a coloured title, a row of sub-menu entries, two featured stories and a
 * vertical list of the remaining stories. bindData reads a ComponentConfigs and derives its
 * colours from categoryColor. It builds new SubMenuAdapter2 and ContentAdapter2 instances on every
 * call and hands them the listeners held in listenerRef and itemListenerRef, so those must be set
 * before binding. bindContent fills one featured slot and attaches a type 0 ContentClickListener
 * that calls back through listenerRef.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ColorUtils
import app.fragment.collectors.MultiActionClickListener
import app.home.adapters.ComponentAdapter.ComponentActionListener
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentAdapter2.ContentListener
import app.home.adapters.SubMenuAdapter2
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.StoryItemBinding
import ui.binding.MainContentBinding
import util.ImageLoader
import java.lang.ref.WeakReference
import java.util.ArrayList

class ContentListHolder : ThemedViewHolder<Any?> {

    val binding: MainContentBinding
    var contentsAdapter: ContentAdapter2? = null
    /**
     * Read during bindData and again by ContentClickListener on every tap, so a cleared reference
     * silently drops clicks.
     */
    var listenerRef: WeakReference<ContentListener>? = null
    var itemListenerRef: WeakReference<ComponentActionListener>? = null
    var subMenuAdapter: SubMenuAdapter2? = null
    /**
     * Fixed at construction and used only as the image loader category in bindContent. bindData
     * uses its own viewType argument for the adapters.
     */
    val viewType: Int

    constructor(binder: MainContentBinding, viewType: Int) : super(binder.root) {
        this.binding = binder
        this.viewType = viewType
    }

    override fun bindData(activity: Activity, data: Any?, i: Int, viewType: Int) {
        // Data that is not a ComponentConfigs becomes null. The view is then bound with resource
        // colours and an empty sub-menu row, and the story sections are left untouched.
        val contentItem = data as? ComponentConfigs
        // empty is true when categoryColor is null or empty, and every colour below then falls
        // back to a resource instead of the parsed list.
        val empty: Boolean = contentItem?.categoryColor.isNullOrEmpty()
        // Indices 0 and 1 are read below whatever empty says, so the list must hold at least two
        // entries. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val colorsArray = ColorUtils.getColorList(contentItem?.categoryColor)
        val title = contentItem?.title?.title
        val titleText = title.toString().trim()
        binding.titleView.setText(titleText)
        val titleUrl = contentItem?.title?.url
        var textColor: Int
        val textView = binding.titleView
        setEndDrawable(
            textView = textView,
            isAddButtonEnabled = contentItem?.title?.url.isNullOrEmpty()
        )
        textView.setOnClickListener(
            MultiActionClickListener(
                1,
                contentItem,
                this
            )
        )
        // A new adapter with an empty list is built on every bind, so a recycled holder shows no
        // sub-menus from its previous item when subMenu is null. The cast throws unless the
        // activity is a MainActivity.
        subMenuAdapter =
            SubMenuAdapter2(
                context = activity as MainActivity,
                subMenuItems = ArrayList(),
                itemType = viewType,
                primaryHex = colorsArray[1],
                secondaryHex = colorsArray[0],
                primaryColorRes = R.color.white,
                secondaryColorRes = R.color.yellow,
                highlighted = empty,
                titleText = titleText.toString(),
                subtitleText = titleUrl
            )
        // The listener is read at this moment, so setting itemListenerRef after binding does not
        // reach this adapter.
        subMenuAdapter?.setClickListener(itemListenerRef?.get())
        binding.secondaryList.setAdapter(subMenuAdapter)
        if (contentItem?.subMenu != null) {
            subMenuAdapter?.addSubMenus(contentItem.subMenu)
        }
        val contentsMore: ArrayList<Contents> = ArrayList()
        if (empty) {
            textColor = R.color.yellow
        } else {
            textColor = Color.parseColor(colorsArray[0])
        }
        // The third argument is false exactly when a resource id, not a parsed colour, is passed
        // as the colour.
        tintText(
            textView,
            textColor,
            !empty
        )
        val image = binding.icon
        val iconTint = if (empty) R.color.yellow else Color.parseColor(colorsArray[0])
        tintImage(
            image = image,
            textColor = iconTint,
            isSelected = !empty
        )
        val background = if (empty)
            ContextCompat.getColor(activity, R.color.yellow)
        else
            Color.parseColor(colorsArray[0])
        binding.container.setBackgroundColor(background)
        val contents = contentItem?.contents
        // When contents is null, the sections and the list keep whatever the view showed before.
        if (contents != null) {
            var size = contents.size
            // Number of contents already shown in the top and bottom sections
            var start = 2
            // Example: five contents put items 0 and 1 in the top and bottom sections and items 2
            // to 4 into contentsMore, and start stays 2.
            if (size >= 2) {
                binding.topSection.root.visibility = View.VISIBLE
                binding.bottomSection.root.visibility = View.VISIBLE
                bindContent(binding.topSection, contents, activity, 0)
                bindContent(binding.bottomSection, contents, activity, 1)
                size = contents.size
                val startIndex = 2
                val endIndex = size
                for (i in startIndex until endIndex) {
                    contentsMore.add(contents[i])
                }
            } else if (contents.size >= 1) {
                binding.topSection.root.visibility = View.VISIBLE
                bindContent(binding.topSection, contents, activity, 0)
                binding.bottomSection.root.visibility = View.GONE
                start = 1
            } else {
                binding.topSection.root.visibility = View.GONE
                binding.bottomSection.root.visibility = View.GONE
                start = 0
            }
            val layoutManager: LinearLayoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
            val listView = binding.list
            listView.setLayoutManager(layoutManager)

            // The adapter receives the full list as secondaryContents and the count of featured
            // items as positionOffset. Its own list starts empty and is filled only after
            // setAdapter.
            contentsAdapter =
                ContentAdapter2(
                    context = activity,
                    contents = ArrayList(),
                    templateType = viewType,
                    secondaryContents = contents,
                    positionOffset = start,
                    colorHex = colorsArray[0],
                    useResColor = empty,
                    textAppearance = R.style.MainListTheme,
                    sectionLabel = titleText.toString(),
                    sectionTitle = titleUrl
                )

            contentsAdapter?.setListeners(
                listener = listenerRef?.get(),
                titleListener = itemListenerRef?.get(),
            )
            listView.setAdapter(contentsAdapter)
            contentsAdapter?.addContents(contentsMore)
        }
    }

    /**
     * Fills one featured slot from items[index], so index must lie within items. The tap listener
     * reports that same index along with the whole list.
     */
    fun bindContent(
        itemBinding: StoryItemBinding, items: ArrayList<Contents>,
        activity: Activity, index: Int
    ) {
        // A missing contentTitle or title leaves the text empty.
        var title = ""
        val contentTitle = items.get(index).contentTitle
        if (contentTitle != null) {
            if (contentTitle.title != null) {
                title = contentTitle.title.toString()
            }
        }
        itemBinding.title.setText(title)
        itemBinding.title.setTextSize(20f)
        itemBinding.date.setText(kotlin.jvm.internal.MergedHelpers.formatDate(items.get(index).createdDate))
        // The play icon shows only when the icon field equals "video" exactly.
        itemBinding.icon
            .setVisibility(if (items[index].icon == "video") View.VISIBLE else View.GONE)

        val img = items.get(index).thumbnailImgs.firstOrNull()
        // Without a thumbnail, or with one without a url, the image is cleared so the recycled
        // slot does not keep the previous one.
        if (img?.url != null) {
            ImageLoader.load(
                img = img,
                context = activity,
                categoryType = viewType,
                target = itemBinding.thumbnail,
                addPlayIcon = false
            )
        } else {
            Glide.with(activity).clear(itemBinding.thumbnail)
            itemBinding.thumbnail.setImageDrawable(null)
        }
        val clickListener = ContentClickListener(this, items, index, 0)

        itemBinding.root.setOnClickListener(clickListener)
    }
}
