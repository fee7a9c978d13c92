/*
 * Binds a section config to a header-style row by building a new CategoryHeaderAdapter on each
 * bind, handing it the listener the holder keeps, and attaching it to the binding's list. The
 * adapter starts with an empty list. Only when the config has at least one content does the code
 * set the title text, its click listener and its tint, and then fill the adapter with those
 * contents. adapterListener has to be assigned before bindData, because its referent is copied
 * into the new adapter at bind time.
 */
package app.home.carousel

import android.app.Activity
import android.graphics.Color
import app.analytics.events.ColorUtils
import app.home.adapters.ActionClickListener
import app.home.adapters.CategoryHeaderAdapter
import app.home.adapters.SubMenuAdapter
import app.ui.base.ThemedViewHolder
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.CustomRecyclerBinding
import java.lang.ref.WeakReference

/**
 * ViewHolder rendering a title and the component's contents through a
 * [CategoryHeaderAdapter]. Uses [CustomRecyclerBinding] as the view binding.
 *
 * @param binding the inflated `CustomRecyclerBinding` for this slot type.
 */
class CategoryHeaderHolder(val binding: CustomRecyclerBinding) : ThemedViewHolder<Any?>(binding.root) {

    /** The adapter for the component's contents. */
    var adapter : CategoryHeaderAdapter? = null
    /** Weak-referenced callback passed to the adapter. */
    var adapterListener : WeakReference<CategoryHeaderAdapter.CardListener>? = null
    /** Weak-referenced sub-menu click listener. */
    var itemListener : WeakReference<SubMenuAdapter.SubMenuClickListener>? = null

    override fun bindData(mContext: Activity, data: Any?, pos: Int, itemType: Int) {

        // Any data value that is not a ComponentConfigs becomes null, so every later safe-call
        // read yields null too.
        val componentItem = data as? ComponentConfigs
        // True for a null config, a null colour or an empty colour string. The adapter receives
        // this flag next to the parsed first colour.
        val isColorNull = (componentItem?.categoryColor.isNullOrEmpty())
        val colors = ColorUtils.getColorList(componentItem?.categoryColor)
        val sectionName = componentItem?.title?.title
        val url = componentItem?.title?.url

        // The cast throws if the holder is bound from any Activity other than MainActivity.
        adapter = CategoryHeaderAdapter(
            mContext as MainActivity,
            ArrayList(),
            Color.parseColor(colors[0]),
            isColorNull,
            sectionName,
            url
        )
        // Wraps whatever the listener points to right now, so an unset or cleared adapterListener
        // hands the adapter a reference to null.
        adapter?.listenerRef = WeakReference(adapterListener?.get())
        binding.list.adapter = adapter



        // With null or empty contents, the title is neither set nor tinted, and the attached
        // adapter stays empty.
        if (componentItem?.contents != null && componentItem.contents.isNotEmpty()) {
            binding.title.text = componentItem.title?.title

            val actionClickListener = ActionClickListener(4, componentItem, this)
            binding.title.setOnClickListener(actionClickListener)

            tintText(binding.title, R.color.colorBlackDefault, false)


            adapter.run {
                if (componentItem.contents != null && componentItem.contents.isNotEmpty()) {
                    this?.contents?.addAll(componentItem.contents)
                    this?.notifyDataSetChanged()
                }
            }
        }
    }
}
