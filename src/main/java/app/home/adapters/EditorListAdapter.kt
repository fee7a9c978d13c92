/*
 * Shows editor cards, each with up to three content titles and an author's name, designation and
 * picture, coloured by position. configs is the caller's list and addContents grows it in place.
 * On every bind, each card holder registers a one-shot layout listener that moves its card to the
 * end of its parent and raises it, so the card sits above its siblings. Each title tap goes to a
 * click listener built with this adapter and the card's contents.
 */
package app.home.adapters

import app.analytics.events.ImageUtils
import app.ui.base.ThemedViewHolder
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.MultiFilterConfigs
import java.lang.ref.WeakReference
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.MultiFilterItemBinding

class EditorListAdapter(
    private val context: Activity,
    private val configs: ArrayList<MultiFilterConfigs>,
    private val imageWidth: Int,
    private val bgColors: ArrayList<Int>,
    private val titleColors: ArrayList<Int>,
    val sectionTitle: String,
    val sectionUrl: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held weakly, so the adapter does not keep its listener alive; once the listener is
     * collected, readers get null.
     */
    var listenerRef: WeakReference<TitledListAdapter.ContentActionListener>? = null

    override fun getItemCount(): Int = configs.size

    /**
     * Appends to the same list passed to the constructor and redraws every row, since the inserted
     * range is not reported.
     */
    fun addContents(contentList: ArrayList<MultiFilterConfigs>) {
        configs.addAll(contentList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemedViewHolder<Any?>).bindData(
            context,
            configs[position],
            position,
            imageWidth
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MultiFilterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MultiFilterViewHolder(binding, bgColors, titleColors)
    }


    /**
     * colorArrayBg and colorArrayTitle are indexed by position modulo 4, so each must hold at
     * least four entries.
     */
    inner class MultiFilterViewHolder(
        private val binding: MultiFilterItemBinding,
        private val colorArrayBg: ArrayList<Int>,
        private val colorArrayTitle: ArrayList<Int>
    ) : ThemedViewHolder<Any?>(binding.root) {
        private val card: CardView = binding.cardView
        /**
         * parent is read once, when the holder is built, and the layout listener always re-adds
         * the card to this same view.
         */
        private val parent: ViewGroup = card.parent as ViewGroup
        private var observer: ViewTreeObserver? = null

        // Re-adds the card after layout so it is drawn above its siblings
        private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself first, so it runs once per bind. removeView followed
                // by addView puts the card last among its parent's children, so it is drawn after
                // them.
                override fun onGlobalLayout() {
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    parent.removeView(card)
                    parent.addView(card)
                    card.elevation = 40f
                    card.translationZ = 40f
                }
            }

        override fun bindData(
            context: Activity,
            item: Any?,
            position: Int,
            imageSize: Int
        ) {
            // Removing the listener from the previous observer keeps one registration per holder
            // across rebinds. An observer that is no longer alive throws if it is used, so the
            // listener is removed only when isAlive.
            observer?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(layoutListener)
            observer = parent.viewTreeObserver
            observer?.addOnGlobalLayoutListener(layoutListener)

            val config = item as? MultiFilterConfigs
            binding.apply {
                if (config != null) {
                    val contents = config.contents
                    // Colours repeat every four cards; for example, position 5 uses entry 1 of
                    // each list. The card colour comes from colorArrayTitle and the line colour
                    // from colorArrayBg.
                    cardView.setCardBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            colorArrayTitle[position % 4]
                        )
                    )
                    line.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            colorArrayBg[position % 4]
                        )
                    )

                    // An empty contents list leaves the first title blank. With one entry the
                    // second and third titles are hidden; with two entries only the third is
                    // hidden.
                    txtTitle1.text = contents.firstOrNull()?.contentTitle?.title
                    if (contents.size > 1) {
                        txtTitle2.visibility = View.VISIBLE
                        txtTitle2.text = contents[1].contentTitle?.title
                    } else txtTitle2.visibility = View.GONE
                    if (contents.size > 2) {
                        txtTitle3.visibility = View.VISIBLE
                        txtTitle3.text = contents[2].contentTitle?.title
                    } else txtTitle3.visibility = View.GONE

                    // The three titles get listeners of three different types, and each is given
                    // the whole contents list, not a single entry.
                    txtTitle1.setOnClickListener(
                        ActionClickListener(
                            1,
                            this@EditorListAdapter,
                            contents
                        )
                    )
                    txtTitle2.setOnClickListener(
                        ComponentClickListener(
                            0,
                            this@EditorListAdapter,
                            contents
                        )
                    )
                    txtTitle3.setOnClickListener(
                        SectionClickListener(
                            0,
                            this@EditorListAdapter,
                            contents
                        )
                    )

                    // A view is hidden only when its name or designation is exactly empty.
                    txtAuthorName.visibility = if (config.author.name != "") View.VISIBLE else View.GONE
                    txtAuthorName.text = config.author.name
                    txtAuthorDesignation.visibility = if (config.author.designation != "") View.VISIBLE else View.GONE
                    txtAuthorDesignation.text = config.author.designation

                    // A null image leaves imgUrl null, which sends the bind to the clearing branch
                    // below.
                    val imgUrl = config.author.image?.let {
                        ImageUtils.buildImageUrl(
                            it,
                            imageSize
                        )
                    }
                    if (imgUrl != null)
                        // RGB_565 uses half the bytes per pixel of ARGB_8888 and has no alpha
                        // channel.
                        Glide.with(context as Context)
                            .load(imgUrl)
                            .placeholder(R.drawable.ic_preload)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .into(imgAuthor)
                    else {
                        // With no author image the view is cleared, so a recycled card does not
                        // keep the previous author's picture.
                        Glide.with(context as Context).clear(imgAuthor)
                        imgAuthor.setImageDrawable(null)
                    }
                }

                // The first card gets 60 pixels of left padding. The others are reset to zero,
                // because a recycled holder may still carry the first card's padding.
                if (position == 0) {
                    binding.root.setPadding(60, 0, 0, 0)
                } else {
                    binding.root.setPadding(0, 0, 0, 0)
                }
            }

        }
    }

}
