/*
 * Binds a list of articles into carousel cards shown in a ViewPager2, with a headline, publish
 * time and first thumbnail on each card. Clicks go to ContentClickListener2, which gets this
 * adapter, the position and the article. The listener is held weakly, so the adapter does not keep
 * its host alive. Once the last card is bound, a shared ReceiverTask built from this adapter and 5
 * is posted to the pager.
 */
package app.home.holder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.collections.CollectionUtils
import app.home.adapters.ContentClickListener2
import imaging.ImageLoader
import app.task.ReceiverTask
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import ui.binding.CarouselItemBinding
import java.lang.ref.WeakReference
import kotlin.jvm.internal.MergedHelpers

class CarouselAdapter(
    private val context: Activity,
    internal val contents: ArrayList<Contents>,
    var listener: WeakReference<CarouselListener>,
    internal val featuredContents: ArrayList<Contents>,
    private val pager: ViewPager2,
    val sectionTitle: String?,
    val pageId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callbacks a host implements to receive item analytics events and section clicks along with
     * the featured list.
     */
    interface CarouselListener {
        fun onItemClicked(eventData: EventClickedComponentItem, eventPageData: EventPageData)
        fun onSectionClicked(position: Int, contents: ArrayList<Contents>)
    }

    /**
     * Created once per adapter, so every post reuses the same runnable instance.
     */
    private val scrollRunnable = ReceiverTask(this, 5)

    /**
     * The view type is kept on the holder because ImageLoader.load takes it when the image is
     * bound.
     */
    inner class CarouselViewHolder(
        val binding: CarouselItemBinding,
        val viewType: Int
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.carousel_item, parent, false)
            .let {
                CarouselItemBinding.bind(it)
            }

        return CarouselViewHolder(binding,viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CarouselViewHolder.
        val holder = viewHolder as CarouselViewHolder
        val article = contents[position]
        val binding = holder.binding
        context.run {
            binding.headline.text = article.contentTitle?.title ?: ""
            val dateString = MergedHelpers.formatDate(article.createdDate)
            binding.timePublished.text = dateString
            // With no first thumbnail, or one without a url, the image is cleared so a recycled
            // card does not keep the previous one.
            val viewModel = CollectionUtils.firstOrNull(article.thumbnailImgs)
            if (viewModel?.url != null) {
                ImageLoader.load(
                    viewModel,
                    context,
                    holder.viewType,
                    binding.image,
                    false
                )
            } else {
                Glide.with(context).clear(binding.image)
                binding.image.setImageDrawable(null)
            }
            // A new click listener is set on every bind, so a recycled card always reports its
            // current position and article.
            binding.cardLayout.setOnClickListener(
                ContentClickListener2(
                    this@CarouselAdapter,
                    position,
                    article,
                    1
                )
            )

            // This check runs each time the last card is bound, so the task can be posted again
            // whenever that card is rebound. Posting runs it after the current message on the
            // pager's queue rather than during the bind.
            if (position == contents.size - 1) {
                pager.post(scrollRunnable)
            }
        }
    }
}
