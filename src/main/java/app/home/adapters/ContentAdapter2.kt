/*
 * Binds a list of Contents items into card rows whose layout, visibility, text size and tint
 * depend on one template type fixed for the whole adapter. onCreateViewHolder copies the adapter's
 * weakly held listeners into each new holder, so setListeners must run before the RecyclerView
 * creates holders if they are to receive clicks. bindData fills one card and attaches two click
 * listeners: the card itself goes through ContentClickListener2 and the subtitle through
 * ActionClickListener. Both read the holder's weak references and section data when clicked.
 */
package app.home.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ColorUtils
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.domain.TemplateType
import app.collections.CollectionUtils
import app.home.adapters.ComponentAdapter.ComponentActionListener
import imaging.ImageLoader
import java.lang.ref.WeakReference
import kotlin.jvm.internal.MergedHelpers
import ui.binding.CardLayoutBinding

/**
 * contents is handed by reference to every holder, so addContents changes the list that holders
 * check for the last position. secondaryContents, positionOffset, sectionLabel and sectionTitle
 * are only passed on to holders for use at click time.
 */
class ContentAdapter2(
    val context: Activity,
    val contents: ArrayList<Contents>,
    private val templateType: Int,
    private val secondaryContents: ArrayList<Contents>?,
    private val positionOffset: Int,
    private val colorHex: String,
    private val useResColor: Boolean,
    private val textAppearance: Int,
    private val sectionLabel: String,
    private val sectionTitle: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: ContentListener? = null
    var titleListener: ComponentActionListener? = null
    /**
     * Held weakly so the adapter does not keep its listeners alive. get() returns null once they
     * are collected.
     */
    private var listenerRef: WeakReference<ContentListener>? = null
    private var titleListenerRef: WeakReference<ComponentActionListener>? = null
    /**
     * The holder created most recently by onCreateViewHolder, and the only holder whose references
     * clearListeners drops.
     */
    private var currentHolder: ContentViewHolder? = null

    /**
     * Appends in place, then notifyDataSetChanged rebinds every visible row against the longer
     * list.
     */
    fun addContents(contentList: ArrayList<Contents>) {
        contents.addAll(contentList)
        notifyDataSetChanged()
    }

    /**
     * Either argument may be null; it is still wrapped, so later get() calls just return null.
     * Holders that already exist keep the references they copied at creation.
     */
    fun setListeners(listener: ContentListener?, titleListener: ComponentActionListener?) {
        this.listenerRef = WeakReference(listener)
        this.titleListenerRef = WeakReference(titleListener)
    }

    /**
     * After this, holders created later copy null listeners, so their clicks send nothing until
     * setListeners runs again.
     */
    fun clearListeners() {
        listenerRef = null
        titleListenerRef = null
        currentHolder?.let { holder ->
            holder.listenerRef = null
            holder.titleListenerRef = null
        }
        currentHolder = null
    }

    interface ContentListener {
        fun onItemClicked(item: EventClickedComponentItem, pageData: EventPageData)
        fun onSectionClicked(
            position: Int,
            contents: ArrayList<Contents>,
        )
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * The cast holds because onCreateViewHolder returns only ContentViewHolder. templateType is
     * the adapter's value, the same for every item.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ThemedViewHolder<Any?>
        holder.bindData(context, contents[position], position, templateType)
    }

    /**
     * viewType is not read, so every row inflates card_layout with the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val b =
            CardLayoutBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.card_layout, parent, false),
            )
        val holder = ContentViewHolder(b, contents, secondaryContents, positionOffset, colorHex, useResColor, textAppearance, sectionLabel, sectionTitle)
        currentHolder = holder
        // Wire listeners on creation
        val l = listenerRef?.get()
        val tl = titleListenerRef?.get()
        // WeakReference(null) is allowed; a holder built that way finds no listener when clicked.
        holder.listenerRef = WeakReference(l)
        holder.titleListenerRef = WeakReference(tl)
        return holder
    }

    class ContentViewHolder(
        private val b: CardLayoutBinding,
        private val contents: ArrayList<Contents>,
        val secondaryContents: ArrayList<Contents>?,
        val positionOffset: Int,
        private val colorHex: String,
        private val useResColor: Boolean,
        private val textAppearance: Int,
        val sectionLabel: String,
        val sectionTitle: String?,
    ) : ThemedViewHolder<Any?>(b.root) {
        /**
         * Set by the adapter at creation and nulled by clearListeners. ContentClickListener2 and
         * ActionClickListener read them at click time.
         */
        var listenerRef: WeakReference<ContentListener>? = null
        var titleListenerRef: WeakReference<ComponentActionListener>? = null

        override fun bindData(
            context: Activity,
            item: Any?,
            position: Int,
            templateType: Int,
        ) {
            // Anything that is not Contents returns before any view is touched, so the row keeps
            // whatever its previous binding showed.
            val data = item as? Contents ?: return
            with(b) {
                val titleText = data.contentTitle?.title.orEmpty()
                title.text = titleText

                // Dispatch is on the enum ordinal; a value that matches no listed ordinal hides
                // image, subtitle and date.
                when (templateType) {
                    TemplateType.CARDS.ordinal,
                    TemplateType.CARD_WITHOUT_BG.ordinal,
                    -> {
                        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        // Margins and padding here are raw pixel values, not dp.
                        params.setMargins(20, 0, 50, 0)
                        root.layoutParams = params

                        if (templateType == TemplateType.CARD_WITHOUT_BG.ordinal) {
                            // The size is in sp, the unit that setTextSize(float) uses.
                            title.setTextSize(20f)
                        }

                        if (templateType == TemplateType.CARDS.ordinal) {
                            image.visibility = View.VISIBLE
                            subtitle.visibility = View.VISIBLE
                            date.visibility = View.VISIBLE
                        } else {
                            image.visibility = View.GONE
                            subtitle.visibility = View.GONE
                            date.visibility = View.GONE
                        }

                        // The subtitle prefers the subSection title, while the color below prefers
                        // the section. For example, a subSection "Cricket" under a section
                        // "Sports" shows "Cricket" but takes Sports' categoryColor when it is set.
                        val subtitleText = data.subSection?.title ?: data.section?.title ?: ""
                        subtitle.text = subtitleText

                        date.text = MergedHelpers.formatDate(data.createdDate)
                        val colorUrl = data.section?.categoryColor ?: data.subSection?.categoryColor ?: ""

                        // Each tint call in this method passes true with a resolved color value
                        // and false with a color resource id.
                        tintText(subtitle, ColorUtils.resolveColor(context, colorUrl), true)
                        tintImage(image, ColorUtils.resolveColor(context, colorUrl), true)

                        // Only the first CARD_WITHOUT_BG card gets a left padding of 50. Every
                        // other card in these two templates resets to zero, which a recycled view
                        // needs.
                        if (templateType == TemplateType.CARD_WITHOUT_BG.ordinal && position == 0) {
                            root.setPadding(50, 0, 0, 0)
                        } else {
                            root.setPadding(0, 0, 0, 0)
                        }
                    }
                    TemplateType.HEROSLIDE.ordinal -> {
                        title.setTextAppearance(context, textAppearance)

                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.VISIBLE

                        // Set after setTextAppearance, whose style can carry its own size, so 20sp
                        // is the size that remains.
                        title.setTextSize(20f)
                        date.text = MergedHelpers.formatDate(data.createdDate)
                        // useResColor picks a fixed color resource. Otherwise colorHex is parsed,
                        // and Color.parseColor throws IllegalArgumentException for text it cannot
                        // read.
                        if (useResColor) {
                            tintText(date, R.color.baseline_color, false)
                        } else {
                            tintText(date, Color.parseColor(colorHex), true)
                        }
                    }
                    TemplateType.BIG_STORY_LIVE_BLOG.ordinal,
                    TemplateType.BIG_STORY_SLIDER.ordinal,
                    -> {
                        title.setTextAppearance(context, textAppearance)
                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.VISIBLE
                        divider.visibility = View.VISIBLE
                        date.text = MergedHelpers.formatDate(data.createdDate)
                    }
                    TemplateType.TOP_HEADLINES.ordinal,
                    TemplateType.SLIDER_HORIZONTAL.ordinal,
                    -> {
                        // The title style is fixed here, not the adapter's textAppearance. Title
                        // and date are then tinted with fixed white resources whatever useResColor
                        // or colorHex hold.
                        title.setTextAppearance(context, R.style.SliderTitleTextStyle)
                        if (templateType == TemplateType.TOP_HEADLINES.ordinal) {
                            image.visibility = View.VISIBLE
                            subtitle.visibility = View.VISIBLE
                        }
                        date.visibility = View.VISIBLE
                        divider.visibility = View.VISIBLE
                        val subtitleText = data.subSection?.title ?: data.section?.title ?: ""
                        subtitle.text = subtitleText
                        subtitle.setTextSize(16f)
                        date.text = MergedHelpers.formatDate(data.createdDate)
                        // The color is the section's, looked up by its url; a null result falls
                        // back to the default color resource.
                        val color =
                            ColorUtils.getSectionColor((data).section?.url)?.let { Color.parseColor(it) }
                                ?: ContextCompat.getColor(context, R.color.default_color)
                        // The subtitle and image share one color, taken from the section url
                        // lookup or the default resource.
                        tintText(subtitle, color, true)
                        tintImage(image, color, true)
                        tintText(title, R.color.white_fixed, false)
                        tintText(date, R.color.white_fixed_sec, false)
                    }
                    TemplateType.LEFT_LIFT_SLIDE.ordinal -> {
                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.VISIBLE
                        date.text = MergedHelpers.formatDate(data.createdDate)
                        if (useResColor) {
                            tintText(date, R.color.white, false)
                        } else {
                            tintText(date, Color.parseColor(colorHex), true)
                        }
                    }
                    TemplateType.CATEGORY_FIRST_HERO_FIFTY.ordinal -> {
                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.VISIBLE

                        title.setTextSize(20f)
                        date.text = MergedHelpers.formatDate(data.createdDate)
                        if (useResColor) {
                            tintText(date, R.color.baseline_color, false)
                        } else {
                            tintText(date, Color.parseColor(colorHex), true)
                        }
                    }

                    TemplateType.DOUBLE_HERO_WITH_NAV.ordinal -> {
                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.VISIBLE
                        date.text = MergedHelpers.formatDate(data.createdDate)
                        title.setTextSize(20f)
                        if (useResColor) {
                            tintText(date, R.color.slider_date_color, false)
                        } else {
                            tintText(date, Color.parseColor(colorHex), true)
                        }
                    }
                    TemplateType.FIRST_HERO_WITH_NAV.ordinal -> {
                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.VISIBLE

                        title.setTextSize(20f)
                        if (useResColor) {
                            tintText(date, R.color.slider_date_color_second, false)
                        } else {
                            tintText(date, Color.parseColor(colorHex), true)
                        }
                        date.text = MergedHelpers.formatDate(data.createdDate)
                    }

                    else -> {
                        image.visibility = View.GONE
                        subtitle.visibility = View.GONE
                        date.visibility = View.GONE
                    }
                }

                // The marker shows only when icon is exactly "video"; any other value, or null,
                // hides it.
                videoIcon.visibility = if (data.icon == "video") View.VISIBLE else View.GONE
                // Only the first thumbnail is loaded; when none exists, or it has no url, the image
                // and any load still pending are cleared so a recycled view does not keep the
                // previous one.
                val firstImg = CollectionUtils.firstOrNull(data.thumbnailImgs)
                if (firstImg?.url != null) {
                    ImageLoader.load(firstImg, context, templateType, thumbnail, false)
                } else {
                    Glide.with(context).clear(thumbnail)
                    thumbnail.setImageDrawable(null)
                }

                // The check runs against the shared contents list, so with 4 items only position 3
                // hides its divider.
                if (position == contents.size - 1) {
                    divider.visibility = View.GONE
                }

                // New listeners are built on every bind so that the captured position and item
                // match this row. Kind 0 selects the ContentViewHolder branch in both listener
                // classes.
                root.setOnClickListener(ContentClickListener2(this@ContentViewHolder, position, data, 0))
                subtitle.setOnClickListener(ActionClickListener(0, data, this@ContentViewHolder))
            }
        }
    }
}
