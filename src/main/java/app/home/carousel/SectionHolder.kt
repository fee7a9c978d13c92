/*
 * Binds a titled section whose summary RecyclerView uses one of two adapters, chosen by
 * templateType. RELATED_ARTICLE_PROMO, CARD_WITH_BG and SLIDER_BG_COLOR get a ContentCardAdapter
 * with background and title colors from categoryColor. Any other template gets a ContentAdapter2,
 * which receives the contents and both listeners. Listener fields are read inside bindData, so
 * they must be assigned beforehand, and a title click goes to a ComponentClickListener with kind
 * 2.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.ColorUtils
import app.home.adapters.ComponentAdapter
import app.home.adapters.ComponentClickListener
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentCardAdapter
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import ui.binding.DefaultTextBinding

class SectionHolder(val binding: DefaultTextBinding) : ThemedViewHolder<Any?>(binding.root) {
    /**
     * Each adapter and listener pair serves one branch of bindData, and each adapter is replaced
     * by a new instance only when its branch runs.
     */
    var cardListener: WeakReference<ContentAdapter2.ContentListener>? = null
    var cardAdapter: ContentAdapter2? = null
    var itemListener: WeakReference<ComponentAdapter.ComponentActionListener>? = null

    var sliderListener: WeakReference<ContentCardAdapter.ContentClickListener>? = null
    var sliderAdapter:  ContentCardAdapter? = null

    override fun bindData(
        context: Activity,
        item: Any?,
        position: Int,
        templateType: Int
    ) {
        val config = item as? ComponentConfigs
        val title = config?.title?.title
        // Both casts throw ClassCastException if the layout's views are not of these types.
        val defaultMenuTitle = binding.message as AppCompatTextView

        defaultMenuTitle.text = title
        val url = config?.title?.url
        setEndDrawable(defaultMenuTitle, config?.title?.url.isNullOrEmpty())

        val categoryColor = ColorUtils.getColorList(config?.categoryColor)

        defaultMenuTitle.setOnClickListener(
            ComponentClickListener(
                2,
                config,
                this
            )
        )

        val recyclerSummary = binding.summary as RecyclerView

        if (templateType == TemplateType.RELATED_ARTICLE_PROMO.ordinal
            || templateType == TemplateType.CARD_WITH_BG.ordinal
            || templateType == TemplateType.SLIDER_BG_COLOR.ordinal) {

            // Only CARD_WITH_BG sets the title size; a float textSize is in scaled pixels.
            if (templateType == TemplateType.CARD_WITH_BG.ordinal) {
                defaultMenuTitle.textSize = 24F
            }
            sliderAdapter = ContentCardAdapter(context as MainActivity, ArrayList(), templateType, title.orEmpty(),
                pageUrl = url.orEmpty())

            // A new weak reference is built from sliderListener's current target, which may be
            // null.
            sliderAdapter?.listener = WeakReference<ContentCardAdapter.ContentClickListener?>(sliderListener?.get())
            // Both template branches apply the same colors: component_bg with the default text
            // resource when categoryColor is empty, and otherwise colors[0] as background and
            // colors[1] as text, both of which must be parseable.
            if (templateType == TemplateType.SLIDER_BG_COLOR.ordinal) {
                if (config?.categoryColor.isNullOrEmpty()) {
                    binding.root.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.component_bg
                        )
                    )
                    defaultMenuTitle.tintText(R.color.default_summary_color, false)
                } else {
                    binding.root.setBackgroundColor(Color.parseColor(categoryColor[0]))
                    val textColor = Color.parseColor(categoryColor[1])
                    defaultMenuTitle.tintText(textColor, true)
                }
            } else {
                if (config?.categoryColor.isNullOrEmpty()) {
                    binding.root.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.component_bg
                        )
                    )
                    defaultMenuTitle.tintText(R.color.default_summary_color, false)
                } else {
                    binding.root.setBackgroundColor(Color.parseColor(categoryColor[0]))
                    val textColor = Color.parseColor(categoryColor[1])
                    defaultMenuTitle.tintText(textColor, true)
                }
            }
            recyclerSummary.adapter = sliderAdapter
            // Contents are copied into the new adapter only when the list is non-empty; an empty
            // or null list leaves the slider empty while the title stays shown.
            config?.contents?.let { contents ->
                defaultMenuTitle.text = config.title?.title
                if (contents.isNotEmpty()) {
                    sliderAdapter?.let { slideAdapter ->
                        slideAdapter.contents.addAll(contents)
                        slideAdapter.notifyDataSetChanged()
                    }
                }
            }
        } else {
            // ContentAdapter2 receives config.contents directly here, and again below through
            // addContents.
            cardAdapter = ContentAdapter2(
                context as MainActivity, ArrayList(), templateType, config?.contents,
                0,
                categoryColor[0],
                config?.categoryColor.isNullOrEmpty(),
                R.style.SectionCardTitle,
                sectionLabel = title.orEmpty(),
                sectionTitle = url
            )
            // Both listeners are read now, so later changes to cardListener or itemListener do not
            // reach this adapter.
            cardAdapter?.setListeners(cardListener?.get(), itemListener?.get())
            // Unlike the slider branch, the title here takes colors[0]. When categoryColor is
            // empty it falls back to the default text resource id, with false as the second
            // tintText argument.
            val textColor = if (config?.categoryColor.isNullOrEmpty()) {
                R.color.default_summary_color
            } else {
                Color.parseColor(categoryColor[0])
            }
            defaultMenuTitle.tintText(textColor, !config?.categoryColor.isNullOrEmpty())
            recyclerSummary.adapter = cardAdapter

            config?.contents?.let { contents ->
                defaultMenuTitle.text = config.title?.title
                if (contents.isNotEmpty()) {
                    cardAdapter?.addContents(contents)
                }
            }
        }
    }
}
