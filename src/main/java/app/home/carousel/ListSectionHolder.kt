/*
 * Binds a list section. The heading label first gets an end drawable and a click handler based on
 * whether a URL exists. Its text colour and the row background then come from the category colour,
 * or from fallback resources when there is none. The item type chooses one of two paths: the
 * editor-list path builds an EditorListAdapter from fixed colour-resource lists and a
 * string-resource heading and fills it from the multi-filter configs, while every other type
 * builds a TitledListAdapter headed by the config title and fills it from contents. Each bind
 * creates a new adapter, and editorListener's referent is copied into it at that moment.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.analytics.events.ColorUtils
import app.home.adapters.ComponentAdapter
import app.home.adapters.EditorListAdapter
import app.home.adapters.TitledListAdapter
import app.home.carousel.TitleClickListener
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.DefaultTextBinding
import java.lang.ref.WeakReference

/**
 * ViewHolder for list components.
 *
 * Uses an [EditorListAdapter] when the item type is [TemplateType.EDITOR_LIST]
 * and a [TitledListAdapter] otherwise.
 * Applies category colour tinting to the section heading and background.
 *
 * @param binding the inflated `DefaultTextBinding` for this section type.
 */
class ListSectionHolder(val binding: DefaultTextBinding) :
    ThemedViewHolder<Any?>(binding.root) {

    /** Adapter used for every item type other than [TemplateType.EDITOR_LIST]. */
    var listAdapter: TitledListAdapter? = null
    /** Adapter used when the item type is [TemplateType.EDITOR_LIST]. */
    var editorAdapter: EditorListAdapter? = null

    /** Weak-referenced component action listener. */
    var sectionListener: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    /** Weak-referenced home item listener propagated to the inner list adapter. */
    var editorListener: WeakReference<TitledListAdapter.ContentActionListener>? = null

    override fun bindData(mContext: Activity, data: Any?, pos: Int, itemType: Int) {
        val componentItem = data as? ComponentConfigs
        val label = binding.message
        val url = componentItem?.title?.url


        // The second argument is true when the URL is null or empty.
        setEndDrawable(label, url.isNullOrEmpty())
        label.setOnClickListener(
            TitleClickListener(
                2,
                componentItem,
                this
            )
        )


        // True when the category colour is null or empty, which selects the resource fallbacks for
        // both text and background.
        var color = componentItem?.categoryColor.isNullOrEmpty()
        val colors = ColorUtils.getColorList(componentItem?.categoryColor)

        // With a category colour, the text takes colors[1] while the background below takes
        // colors[0]. The third argument is true exactly when a parsed colour, not a resource id,
        // is passed.
        tintText(label, if (color) R.color.colorSeeAll else Color.parseColor(colors[1]), !color)

        color = componentItem?.categoryColor.isNullOrEmpty()
        val backgroundColor =
            if (color) ContextCompat.getColor(mContext, R.color.greyLight) else Color.parseColor(
                colors[0]
            )
        binding.root.setBackgroundColor(backgroundColor)

        // Compares the raw item type with the enum ordinal, so this branch is taken only when the
        // caller encodes item types as TemplateType ordinals.
        if (itemType == TemplateType.EDITOR_LIST.ordinal) {
            // Four colour resource ids for icons here and four for numbers below, handed to the
            // adapter in this order.
            val recordingIconCypher =
                arrayListOf(
                    R.color.recoding_icon_1,
                    R.color.recoding_icon_2,
                    R.color.recoding_icon_3,
                    R.color.recoding_icon_4
                )

            val recordingNumberCypher =
                arrayListOf(
                    R.color.recoding_no_1,
                    R.color.recoding_no_2,
                    R.color.recoding_no_3,
                    R.color.recoding_no_4
                )

            // In this branch the heading comes from a string resource rather than the config
            // title, and the same text becomes the adapter's section name.
            val sectionName = mContext.resources.getString(R.string.editor_list_section_name)
            label.text = sectionName

            editorAdapter = EditorListAdapter(
                mContext as MainActivity,
                ArrayList(),
                itemType,
                recordingIconCypher,
                recordingNumberCypher,
                sectionName,
                componentItem?.title?.url.orEmpty()
            )
            // A cleared or unset editorListener gives the adapter a reference to null.
            editorAdapter?.listenerRef = WeakReference(editorListener?.get())
            binding.summary.adapter = editorAdapter

            editorAdapter.run {
                // A null or empty multi-filter list adds nothing, so the adapter keeps its initial
                // empty list.
                componentItem?.multiFilterConfigs?.let {
                    if (it.isNotEmpty()) {
                        this?.addContents(componentItem.multiFilterConfigs!!)
                    }
                }
            }

        } else {

            // A null title leaves the label text null and gives the adapter an empty section name.
            val sectionName = componentItem?.title?.title
            label.text = sectionName

            listAdapter = TitledListAdapter(
                mContext as MainActivity,
                ArrayList(),
                itemType,
                sectionName.orEmpty(),
                componentItem?.title?.url
            )
            // Both adapter types receive the same editorListener referent.
            listAdapter?.listenerRef = WeakReference(editorListener?.get())
            binding.summary.adapter = listAdapter

            // Without contents, the adapter stays attached but empty, and the label keeps the text
            // set just above.
            if (componentItem?.contents != null && componentItem.contents.isNotEmpty()) {
                label.text = componentItem.title?.title
                listAdapter.run {
                    componentItem.let {
                        if (!componentItem.contents.isNullOrEmpty()) {
                            this?.addContents(componentItem.contents)
                        }
                    }
                }
            }
        }
    }
}
