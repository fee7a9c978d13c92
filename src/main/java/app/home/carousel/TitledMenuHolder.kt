/*
 * Binds a section heading above a horizontal row of menu entries. The heading colour depends on
 * categoryColor and on whether viewType is SECTION_WITH_BG, which also paints the root background.
 * Each bind builds a new SubMenuAdapter around listenerRef, which is supplied through the
 * constructor, and then fills it with the configs' menu.
 */
package app.home.carousel

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ColorUtils
import app.home.adapters.SubMenuAdapter
import app.home.adapters.SubMenuAdapter.SubMenuClickListener
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import ui.binding.DefaultTextBinding
import java.lang.ref.WeakReference
import java.util.ArrayList

class TitledMenuHolder : ThemedViewHolder<Any?> {

    val binding: DefaultTextBinding
    var adapter: SubMenuAdapter? = null
    var listenerRef: WeakReference<SubMenuClickListener>? = null

    constructor(
        binding: DefaultTextBinding,
        listener: WeakReference<SubMenuClickListener>?
    ) : super(binding.root) {
        this.binding = binding
        this.listenerRef = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindData(
        activity: Activity, data: Any?, categoryType: Int, viewType: Int
    ) {
        val contentItem = data as? ComponentConfigs
        binding.message.text = contentItem?.title?.title
        // empty is true for a null or empty categoryColor and switches every colour to a resource.
        // Index 1 is read only in the SECTION_WITH_BG branch, while index 0 is read in both
        // branches.
        val empty: Boolean = contentItem?.categoryColor.isNullOrEmpty()
        val colors = ColorUtils.getColorList(contentItem?.categoryColor)
        val textView: TextView = binding.message

        setEndDrawable(
            textView = textView,
            isAddButtonEnabled = contentItem?.title?.url.isNullOrEmpty()
        )
        // For SECTION_WITH_BG, the title uses the second colour or white, and the background uses
        // the first colour or the app default.
        if (viewType == TemplateType.SECTION_WITH_BG.ordinal) {
            val textColor =
                if (empty) R.color.white else Color.parseColor(colors[1])
            tintText(
                textView,
                textColor,
                isSelected = !empty
            )
            val bgColor = binding.root
            if (empty) {
                bgColor.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.app_default_color
                    )
                )
            } else {
                bgColor.setBackgroundColor(Color.parseColor(colors[0]))
            }
        } else {
            // Other templates leave the background alone and tint only the title.
            if (empty) {
                tintText(textView, R.color.app_default_color, false)
            } else {
                tintText(
                    textView,
                    Color.parseColor(colors[0]),
                    true
                )
            }
        }
        textView.setOnClickListener(TitleClickListener(contentItem, this))
        val layoutManager: LinearLayoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        val summary = binding.summary
        summary.setLayoutManager(layoutManager)
        adapter = SubMenuAdapter(
            activity = activity,
            items = ArrayList(),
            imageWidth = viewType,
            listenerRef,
            sectionName = contentItem?.title?.title
        )
        summary.setAdapter(adapter)
        // The adapter is new and empty, so a null menu leaves the row empty. Otherwise all entries
        // are added at once, which needs a full refresh.
        if (contentItem?.menu != null) {
            adapter?.items?.addAll(contentItem.menu!!)
            adapter?.notifyDataSetChanged()
        }
    }
}
