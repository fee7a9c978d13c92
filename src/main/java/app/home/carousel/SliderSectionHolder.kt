/*
 * Binds a slider section by setting the title text, end drawable and click handler, then building
 * a new ContentAdapter2 around an empty list, with the config's contents also passed in, and
 * attaching it to the list. It then styles the view. Divider visibility depends on the item type.
 * The backdrop, title and divider take the first category colour, or the light colour resource
 * when none is set. Both listener fields are read only when the adapter is created, so they must
 * be assigned before bindData.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.analytics.events.ColorUtils
import app.home.adapters.ComponentAdapter
import app.home.adapters.ComponentClickListener
import app.home.adapters.ContentAdapter2
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.SliderBinding
import java.lang.ref.WeakReference

/**
 * ViewHolder for slider components.
 *
 * Renders a content slider with a title row, accent divider, and
 * a [ContentAdapter2] list. Resolves the category colour from
 * the component config and applies it to the title, divider, and background.
 * The divider is hidden for [TemplateType.SLIDER_HORIZONTAL].
 *
 * @param binding the inflated `SliderBinding` for this slot type.
 */
class SliderSectionHolder(val binding: SliderBinding) : ThemedViewHolder<Any?>(binding.root) {

    /** The [ContentAdapter2] driving the slider row. */
    var sliderAdapter : ContentAdapter2? = null
    /** Weak-referenced content listener passed to the adapter. */
    var listenerRef:  WeakReference<ContentAdapter2.ContentListener>? = null
    /** Weak-referenced component action listener passed to the adapter. */
    var sliderListener : WeakReference<ComponentAdapter.ComponentActionListener>? = null

    override fun bindData(mContext: Activity, data: Any?, pos: Int, itemType: Int) {
        val componentItem = data as? ComponentConfigs

        // Drives every colour fallback below: a null config, a null colour or an empty colour all
        // choose R.color.light.
        val isColorNull = (componentItem?.categoryColor.isNullOrEmpty())
        val colors = ColorUtils.getColorList(componentItem?.categoryColor)
        val sectionName = componentItem?.title?.title
        binding.title.text = sectionName
        val url = componentItem?.title?.url

        setEndDrawable(binding.title, url.isNullOrEmpty())
        binding.title.setOnClickListener(
            ComponentClickListener(
                4,
                componentItem,
                this
            )
        )

        // Starts from an empty list, and items are added at the end of bindData. The cast requires
        // the holder to be bound from MainActivity.
        sliderAdapter = ContentAdapter2(
            mContext as MainActivity,
            arrayListOf(),
            itemType,
            componentItem?.contents,
            0,
            colorHex = colors[0],
            useResColor = isColorNull,
            textAppearance = R.style.SliderTitle1,
            sectionLabel = sectionName.orEmpty(),
            sectionTitle = url
        ).also {
            // Both references are dereferenced now, so a cleared or unset one passes null.
            it.setListeners(listenerRef?.get(), sliderListener?.get())
        }

        binding.list.adapter = sliderAdapter




        // Compares against the enum ordinal, so the divider is hidden only when item types are
        // encoded as TemplateType ordinals.
        if (itemType == TemplateType.SLIDER_HORIZONTAL.ordinal) {
            binding.divider.visibility = View.GONE
        } else {
            binding.divider.visibility = View.VISIBLE
        }

        if (isColorNull) {
            binding.backdrop.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.light
                )
            )
        } else {
            binding.backdrop.setBackgroundColor(Color.parseColor(colors[0]))
        }

        // This alpha is overwritten with 51 further down, so the final backdrop alpha is 51 of
        // 255, about 20 percent.
        binding.backdrop.background.alpha = 60

        if (isColorNull) {
            tintText(binding.title, R.color.light, false)
        } else {
            // The third argument is true exactly when a parsed colour, not a resource id, is
            // passed.
            tintText(binding.title, Color.parseColor(colors[0]), true)
        }

        val tintColor = if (isColorNull) ContextCompat.getColor(
            mContext,
            R.color.light
        ) else Color.parseColor(colors[0])
        // mutate() gives the divider its own drawable state, so the tint does not spread to other
        // views sharing the same drawable resource.
        DrawableCompat.setTint(binding.divider.background.mutate(), tintColor)




        // 128 of 255 leaves the divider at about half opacity.
        binding.divider.background.alpha = 128
        binding.backdrop.background.alpha = 51

        // Contents are added only when the list is non-empty, and the title is set again from the
        // same source as above.
        if (componentItem?.contents != null) {
            binding.title.text = componentItem.title?.title
            if (!componentItem.contents.isNullOrEmpty()) {
                sliderAdapter?.addContents(componentItem.contents)
            }
        }
    }
}
