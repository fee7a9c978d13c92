/*
 * Renders Contents as list rows in a RecyclerView, taking each row's text and image from contents
 * by position. Each holder is built with a separate subContents list, an offset, the page id and
 * url, and a copy of the adapter's listener. ListItemClickListener reads these from the holder on
 * tap, so clicks report subContents and an offset-shifted position rather than the bound list. The
 * listener is copied into each holder only once, at creation, so it must be assigned before the
 * RecyclerView starts creating holders.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import imaging.ImageLoader
import ui.binding.ListCardBinding
import java.lang.ref.WeakReference

class ListCardAdapter(val activity: Activity,
                      val contents: java.util.ArrayList<Contents>,
                      private val templateType: Int,
                      private val subContents: ArrayList<Contents>,
                      private val offset:Int,
                      private val pageId: String,
                      private val pageUrl: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var listener: WeakReference<ListClickListener?>? = null


    /**
     * Holds only the most recently created holder and is overwritten by each onCreateViewHolder.
     */
    private var currentHolder: ListCardViewHolder? = null

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * Passes the whole list together with the position; bindData does the indexing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(activity,contents,position,templateType)
    }

    /**
     * Declared as a nested class, not inner, so it carries its own list, offset, page id and url
     * instead of reaching into the adapter.
     */
    class ListCardViewHolder(binding:ListCardBinding,val contents:ArrayList<Contents>,val offset: Int,val pageId: String,val pageUrl: String):ThemedViewHolder<Any?>(binding.root){
        private val binding:ListCardBinding = binding
        var listener: WeakReference<ListClickListener?>? = null

        override fun bindData(context: Activity, dataModel: Any?, position: Int, templateType: Int) {
            // If dataModel is not a list, or the element is not Contents, the result is null and
            // the row is left unchanged. A position out of range makes get throw.
            val content = (dataModel as? ArrayList<*>)?.get(position) as? Contents
            content?.let {
                binding.titleText.text = it.contentTitle?.title ?: ""
                binding.dateText.text = kotlin.jvm.internal.MergedHelpers.formatDate(it.createdDate)
                binding.videoIcon.visibility =(it.icon=="video").let { isVideo ->
                    if(isVideo)
                        View.VISIBLE else View.GONE
                }
                binding.thumbnailImage.apply {
                    val layoutParams = this.layoutParams
                    // The thumbnail height is reset to the margin_60 dimension, in whole pixels,
                    // on every bind.
                    layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.margin_60)
                    this.layoutParams = layoutParams
                    // With no thumbnail, or one without a url, the image is cleared so a recycled
                    // row does not keep the previous one.
                    val thumb = it.thumbnailImgs.firstOrNull()
                    if (thumb?.url != null) {
                        ImageLoader.load(imgUrl = thumb,context = context,templateType = templateType,imgView = this,false)
                    } else {
                        Glide.with(context).clear(this)
                        setImageDrawable(null)
                    }
                }

                // Passing holder = this gives the click handler the holder's subContents, offset,
                // page fields and listener.
                binding.root.setOnClickListener(
                    ListItemClickListener(
                        holder = this,
                        position = position,
                        content = it
                    )
                )
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListCardBinding.inflate(
            LayoutInflater.from(parent.context),parent,false)
        currentHolder = ListCardViewHolder(binding = binding , subContents, offset, pageId, pageUrl)
        // Wraps the current target in a new WeakReference. If the adapter's listener is unset at
        // this point, the holder keeps a reference to null.
        currentHolder?.listener = WeakReference(listener?.get())
        return currentHolder!!
    }

    interface ListClickListener{
        fun onItemClicked(item: EventClickedComponentItem, context: EventPageData)
        fun onSectionClicked(position:Int,contents:ArrayList<Contents>)
    }
}
