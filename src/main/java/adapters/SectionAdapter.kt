package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.analytics.events.ImageUtils
import app.analytics.events.UrlUtils
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.presentation.activity.MainActivity
import java.lang.ref.WeakReference
import ui.binding.SectionItemBinding

/**
 * The stories of a listing, one row each with its picture and title. A click reports the row and
 * the whole listing to the listener, which opens the stories from there, and sends the clicked
 * item event for the section.
 */
class SectionAdapter(
    val activity: MainActivity,
    private val items: ArrayList<Contents>,
    var listener: WeakReference<Listener>?,
    private val sourceItems: ArrayList<Contents>,
    val adManager: AdManager,
    private val sectionTitle: String?,
    private val sectionUrl: String?
) : RecyclerView.Adapter<SectionAdapter.ItemHolder>() {

    interface Listener {
        fun onSectionClicked(position: Int, contents: ArrayList<Contents>)
        fun onItemClicked(item: EventClickedComponentItem, pageData: EventPageData)
    }

    /**
     * The holder of the row clicked last.
     */
    var activeHolder: ItemHolder? = null

    /**
     * Shows the given stories in place of the ones shown before.
     */
    fun setData(list: List<Contents>) {
        // Both lists get the same stories, so the clicked position indexes the list the listener
        // receives.
        items.clear()
        items.addAll(list)
        sourceItems.clear()
        sourceItems.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = SectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        // The listener is read at bind time; once its referent is collected, the holder keeps null
        // and clicks report nothing.
        holder.callback = listener?.get()
        holder.binding.title.text = item.contentTitle?.title ?: ""
        item.thumbnailImgs.firstOrNull()?.url?.let {
            ImageUtils.loadImage(activity, it, holder.binding.image, false)
        }
        holder.binding.getRoot().setOnClickListener {
            // The position is read at click time rather than captured at bind, so a moved row
            // reports its current index.
            val clicked = holder.bindingAdapterPosition
            // A row being removed has no position; its click is dropped rather than indexing past
            // the list.
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            activeHolder = holder
            // The slug of the title fills all section fields of the click event; null when the
            // listing has no title.
            val section = sectionTitle?.let { UrlUtils.slugify(it) }
            holder.callback?.onItemClicked(
                EventClickedComponentItem(section, "thumbnail", section, section, items[clicked].lastModified ?: ""),
                EventPageData("www.newsportal.example", sectionTitle, sectionUrl?.let { UrlUtils.buildArticleUrl(it) })
            )
            // Sent after the item event, with sourceItems rather than items.
            holder.callback?.onSectionClicked(clicked, sourceItems)
        }
    }

    class ItemHolder(val binding: SectionItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        var callback: Listener? = null
    }
}
