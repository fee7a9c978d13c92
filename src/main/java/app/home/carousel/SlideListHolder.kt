/*
 * Binds a hero block: a tinted title with a sub-menu row, the first story in a top section and the
 * remaining stories in a vertical list. Colours come from categoryColor, with fallbacks chosen by
 * the viewType argument: one for LEFT_LIFT_SLIDE, one for CATEGORY_FIRST_HERO_FIFTY and one for
 * all other templates. templateOrdinal, fixed at construction, instead decides the top title size
 * and the image loader category. Both adapters are rebuilt on every bind and read listenerRef and
 * itemListenerRef at that moment, so those must be assigned first.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ColorUtils
import app.home.adapters.ComponentAdapter.ComponentActionListener
import app.home.adapters.ContentAdapter2
import app.home.adapters.SubMenuAdapter2
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import home.holder.ClickHandler
import ui.binding.FirstHeroNavBinding
import util.ImageLoader
import java.lang.ref.WeakReference
import java.util.ArrayList

class SlideListHolder : ThemedViewHolder<Any?> {
    val binding: FirstHeroNavBinding
    /**
     * Read only during bindData, so changing it afterwards does not reach adapters that were
     * already built.
     */
    var listenerRef: WeakReference<ContentAdapter2.ContentListener>? = null
    var itemListenerRef: WeakReference<ComponentActionListener?>? = null
    val templateOrdinal: Int

    var contentsAdapter: ContentAdapter2? = null
    var subMenuAdapter: SubMenuAdapter2? = null

    constructor(binder: FirstHeroNavBinding,
                templateOrdinal: Int) : super(binder.root) {
        this.binding = binder
        this.templateOrdinal = templateOrdinal
    }

    override fun bindData(context: Activity, data: Any?, i: Int, viewType: Int) {
        // Data that is not a ComponentConfigs becomes null. Only the title and the empty sub-menu
        // row are then bound, and the top section is hidden.
        val contents = data as? ComponentConfigs
        val item = contents?.title?.title
        val type = viewType
        val titleUrl = contents?.title?.url
        val emptyColor: Boolean = contents?.categoryColor.isNullOrEmpty()
        // Indices 0 and 1 are read below whatever emptyColor says, so the list must hold at least
        // two entries.
        val array = ColorUtils.getColorList(contents?.categoryColor)
        val titleText: CharSequence = item.toString().trim()
        val textView: TextView = binding.titleView
        textView.setText(titleText)

        setEndDrawable(
            textView = textView,
            isAddButtonEnabled = contents?.title?.url.isNullOrEmpty()
        )
        textView.setOnClickListener(
            TitleClickListener(
                3, contents, this
            )
        )

        // The cast throws unless the activity is a MainActivity. The fallback secondary colour
        // follows the same template split as the tinting below.
        subMenuAdapter = SubMenuAdapter2(
            context = context as MainActivity,
            subMenuItems = ArrayList(),
            itemType = type,
            primaryHex = array[1],
            secondaryHex = array[0],
            primaryColorRes = R.color.white,
            secondaryColorRes =
            if (viewType == TemplateType.LEFT_LIFT_SLIDE.ordinal) {
                R.color.brightPinkColor
            } else if (viewType == TemplateType.CATEGORY_FIRST_HERO_FIFTY.ordinal) {
                R.color.app_default_color
            } else {
                R.color.hero_slide_title_color
            },
            highlighted = emptyColor,
            titleText = titleText.toString(),
            subtitleText = titleUrl
        )

        subMenuAdapter?.setClickListener(itemListenerRef?.get())
        binding.secondaryList.adapter = subMenuAdapter
        // With no subMenu the new adapter stays empty, so no entries carry over from a recycled
        // item.
        if (contents?.subMenu != null) {
            subMenuAdapter?.addSubMenus(contents.subMenu)
        }

        val contentsMore = ArrayList<Contents>()
        val content = contents?.contents
        val topSection = binding.topSection


        if (contents?.contents != null) {
            // Replaces the trimmed text set above with the raw title, so when contents exist the
            // title is shown untrimmed.
            textView.text = contents.title?.title
            val background = binding.background
            val icon = binding.icon
            val backImage: AppCompatImageView = icon

            // LEFT_LIFT_SLIDE tints the title, the icon and the background with the first colour,
            // or with bright pink as the fallback.
            if (type == TemplateType.LEFT_LIFT_SLIDE.ordinal) {
                tintText(
                    textView = textView,
                    textColor = if (emptyColor) R.color.brightPinkColor else Color.parseColor(
                        array[0]
                    ),
                    isSelected = !emptyColor
                )
                tintImage(
                    image = backImage,
                    textColor = if (emptyColor) R.color.brightPinkColor else Color.parseColor(
                        array[0]
                    ),
                    isSelected = !emptyColor
                )
                background.setBackgroundColor(
                    if (emptyColor) {
                        ContextCompat.getColor(context, R.color.brightPinkColor)
                    } else {
                        Color.parseColor(array[0])
                    }
                )
            } else if (type == TemplateType.CATEGORY_FIRST_HERO_FIFTY.ordinal) {
                // CATEGORY_FIRST_HERO_FIFTY tints only the title and hides the icon and the
                // background.
                tintText(
                    textView = textView,
                    textColor = if (emptyColor) {
                        R.color.app_default_color
                    } else {
                        Color.parseColor(array[0])
                    },
                    isSelected = !emptyColor
                )
                backImage.visibility = View.GONE
                background.visibility = View.GONE
            } else {
                // Every other template uses the hero title colour as the fallback for all three.
                if (emptyColor) {
                    tintText(textView, R.color.hero_slide_title_color, false)
                    tintImage(backImage, R.color.hero_slide_title_color, false)
                    background.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.hero_slide_title_color)
                    )

                } else {
                    tintText(
                        textView,
                        Color.parseColor(array[0]),
                        true
                    )
                    tintImage(backImage, Color.parseColor(array[0]), true)
                    background.setBackgroundColor(Color.parseColor(array[0]))
                }
            }

            // Number of contents already shown in the top section
            var start = 0
            // start becomes 1 when the first story fills the top section. Example: four contents
            // give the top section item 0, contentsMore items 1 to 3, and positionOffset 1.
            if (!contents.contents!!.isEmpty()) {
                start++
                topSection.root.visibility = View.VISIBLE
                var title = ""
                val contentTitle = contents.contents!![0].contentTitle
                if (contentTitle != null) {
                    if (contentTitle.title != null) {
                        title = contentTitle.title.toString()
                    }
                }
                topSection.title.text = title

                // Only these two templates enlarge the top title to 20sp; the others keep whatever
                // size the view already had.
                if (templateOrdinal == TemplateType.FIRST_HERO_WITH_NAV.ordinal ||
                    templateOrdinal == TemplateType.CATEGORY_FIRST_HERO_FIFTY.ordinal) {
                    topSection.title.textSize = 20f
                }
                topSection.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(contents.contents!![0].createdDate)
                // The play icon shows only when icon equals "video".
                topSection.icon.visibility =
                    if (contents.contents!![0].icon == "video") View.VISIBLE else View.GONE

                // With no thumbnail, or one without a url, the image is cleared so the recycled
                // slot does not keep the previous one.
                val img = contents.contents!![0].thumbnailImgs.firstOrNull()
                if (img?.url != null) {
                    ImageLoader.load(
                        img = img,
                        context = context,
                        categoryType = templateOrdinal,
                        target = topSection.thumbnail,
                        addPlayIcon = false
                    )
                } else {
                    Glide.with(context).clear(topSection.thumbnail)
                    topSection.thumbnail.setImageDrawable(null)
                }

                // The handler receives the whole list, not an index.
                val clickListener = ClickHandler(
                    1,
                    this,
                    contents.contents
                )

                topSection.root.setOnClickListener(clickListener)

                // content is the same list as contents.contents, so the non-null assertion holds
                // inside this branch.
                for (i in 1 until content!!.size) {
                    contentsMore.add(content[i])
                }
            }

            val layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL, false
            )
            val listView = binding.list
            listView.layoutManager = layoutManager


            // The full list goes in as secondaryContents and start as positionOffset. The
            // adapter's own list starts empty and is filled after setAdapter. viewType, not
            // templateOrdinal, sets the template here.
            contentsAdapter =
                ContentAdapter2(
                    context = context,
                    contents = ArrayList(),
                    templateType = viewType,
                    secondaryContents = contents.contents,
                    positionOffset = start,
                    colorHex = array[0],
                    useResColor = emptyColor,
                    textAppearance = R.style.SlideListTheme,
                    sectionLabel = titleText.toString(),
                    sectionTitle = titleUrl
                )

            contentsAdapter?.setListeners(
                listener = listenerRef?.get(),
                titleListener = itemListenerRef?.get()
            )

            listView.adapter = contentsAdapter

            contentsAdapter?.addContents(contentsMore)
        } else {
            // Without contents only the top section is hidden; the list keeps its previous
            // adapter.
            topSection.root.visibility = View.GONE
        }
    }
}
