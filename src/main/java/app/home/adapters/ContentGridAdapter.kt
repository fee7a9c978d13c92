/*
 * Shows a grid of content cards, each with section and title text, an optional video icon and the
 * first thumbnail, and routes taps to a shared click handler. Listeners are read from weak
 * references when each holder is created, so the references must be set before the list is first
 * laid out; holders made earlier keep null listeners. Each holder also carries allContents, the
 * template title and the url, which the click path uses instead of the displayed list.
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
import util.ImageLoader
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import ui.binding.ContentCardBinding
import java.lang.ref.WeakReference
import java.util.ArrayList

class ContentGridAdapter(
    private val context: Activity,
    val contents: ArrayList<Contents>,
    private val templateId: Int,
    private val allContents: ArrayList<Contents>,
    private val templateTitle: String,
    private val url: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only in onCreateViewHolder; replacing it later does not reach holders that already
     * exist.
     */
    var clickListenerRef: WeakReference<ContentAdapter2.ContentListener>? = null
    var sectionListenerRef: WeakReference<ComponentAdapter.ComponentActionListener>? = null
    /**
     * Overwritten by every onCreateViewHolder, so it points at the most recently created holder,
     * not at any particular position.
     */
    var holder: ContentViewHolder? = null

    override fun getItemCount(): Int = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ContentCardBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.content_card, parent, false)
        )
        // Holders get allContents, while onBindViewHolder passes the displayed contents; the two
        // lists can differ in size and order.
        holder = ContentViewHolder(binding, allContents, templateTitle, url).also { h ->
            h.sectionListener = sectionListenerRef?.get()
            h.clickListener = clickListenerRef?.get()
        }
        return holder!!
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        (h as ContentViewHolder).bindData(context, contents, position, templateId)
    }

    class ContentViewHolder(
        private val binding: ContentCardBinding,
        val contents: ArrayList<Contents>?,
        val templateTitle: String,
        val url: String
    ) : ThemedViewHolder<Any?>(binding.root) {

        var sectionListener: ComponentAdapter.ComponentActionListener? = null
        var clickListener: ContentAdapter2.ContentListener? = null

        /**
         * data is the whole displayed list and position indexes into it; anything that is not an
         * ArrayList returns before any view is touched, so the previous card's content stays.
         */
        override fun bindData(context: Activity, data: Any?, position: Int, templateId: Int) {
            val contentList = data as? ArrayList<*> ?: return
            // A non-Contents element becomes null, which gives empty texts, a hidden video icon
            // and a cleared image below.
            val contents = contentList[position] as? Contents

            binding.apply {
                sectionText.text = contents?.subSection?.title ?: ""
                titleText.text = contents?.contentTitle?.title ?: ""

                // Only the exact icon value "video" shows the icon; null or any other value hides
                // it with GONE, so it takes no space.
                videoIcon.visibility = if (contents?.icon == "video") View.VISIBLE else View.GONE

                // The first thumbnail is loaded; with none, or one without a url, the image is
                // cleared so a recycled card does not keep the previous one.
                val image = contents?.thumbnailImgs?.firstOrNull()
                if (image?.url != null) {
                    ImageLoader.load(image, context, templateId, thumbnailImage, false)
                } else {
                    Glide.with(context).clear(thumbnailImage)
                    thumbnailImage.setImageDrawable(null)
                }
            }

            // A new listener per bind, capturing this position and element; the grid-card
            // constructor puts it on the grid path in onClick.
            binding.root.setOnClickListener(ContentGridItemClickListener(this, position, contents))
        }
    }
}
