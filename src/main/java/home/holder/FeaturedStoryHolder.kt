/*
 * Binds a ComponentConfigs item to the featured-story card. Headline, date, video icon, image and
 * root click come from the first content; title, category label and colours come from the configs
 * itself. Category colours come either from a resource or from the configs' colour strings, and
 * each form is resolved differently. The same pass wires the category click and requests a banner
 * ad.
 */
package home.holder

import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ItemClickListener
import app.ads.AdManager
import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.base.ThemedViewHolder
import click.CategoryClickListener
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.ComponentConfigs
import ui.binding.BigStoryGeneralBinding
import util.ImageLoader
import java.lang.ref.WeakReference
import app.analytics.events.ColorUtils
import app.analytics.events.RoundedBackgroundSpan
import app.analytics.events.UrlUtils

/**
 * Renders the "big story" card.
 *
 * Shows a title, category label, date, image, and optional video indicator.
 */
class FeaturedStoryHolder(
    val binding: BigStoryGeneralBinding,
    var adapterRef: WeakReference<ContentAdapter2.ContentListener?>?,
    var listenerRef: WeakReference<ComponentAdapter.ComponentActionListener?>?,
    val adManagerHelper: AdManager
) : ThemedViewHolder<Any>(binding.root) {
    /**
     * Binds the hero story payload and wires its click, category, and banner-ad behavior.
     */
    override fun bindData(activity: Activity, item: Any, position: Int, imageSize: Int) {
        // Items that are not ComponentConfigs, or that have no contents, leave the whole card
        // untouched, keeping whatever an earlier bind showed.
        val configs = item as? ComponentConfigs
        if (!configs?.contents.isNullOrEmpty()) {
            // First content item
            val firstItem = configs?.contents?.first()
            // When categoryColor is present, the parsed list must hold at least two strings that
            // Color.parseColor accepts: index 0 is the category background, index 1 its text.
            // Otherwise parseColor throws IllegalArgumentException or the indexing fails.
            val hasCategoryColor = !configs?.categoryColor.isNullOrEmpty()
            val colors = ColorUtils.getColorList(configs?.categoryColor)
            // Without a category colour this holds a resource id, not a colour int, which is why
            // the background branch below resolves it through ContextCompat first.
            val categoryColor = if (!hasCategoryColor) {
                R.color.primary
            } else {
                Color.parseColor(colors[0])
            }
            val categoryLabel = if (!hasCategoryColor) {
                R.color.white
            } else {
                Color.parseColor(colors[1])
            }
            binding.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(firstItem?.createdDate) // Date

            val contentTitle = configs?.title?.title ?: ""
            binding.title.text = contentTitle // Heading title

            // SETUP CATEGORY VALUE
            binding.category.apply {
                if (!hasCategoryColor) {
                    binding.category.setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            categoryColor
                        )
                    )
                } else {
                    binding.category.setBackgroundColor(categoryColor)
                }
                // The label colour may be a resource id or a parsed colour, so hasCategoryColor is
                // passed along with it.
                tintText(
                    binding.category,
                    categoryLabel,
                    hasCategoryColor
                )
            }

            // ADD HEADLINE STYLE
            binding.headline.apply {
                val headlineText = firstItem?.contentTitle?.title ?: ""
                // Vertical padding is half the left padding by integer division, e.g. 25 px gives
                // the span 25 horizontal and 12 vertical.
                val hPdn = paddingLeft
                val vPdn = paddingLeft / 2
                setText(
                    SpannableStringBuilder(headlineText).apply {
                        setSpan(
                            RoundedBackgroundSpan(binding.headline, hPdn, vPdn.toFloat()),
                            0,
                            headlineText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    },
                    TextView.BufferType.SPANNABLE
                )
                // Shadow colour 0 is fully transparent, so no visible shadow is drawn; the radius
                // matches the horizontal padding.
                setShadowLayer(hPdn.toFloat(), 0f, 0f, 0)
                setLineSpacing(0f, 1.4f)


                // The category label text is set here from highlighttext, falling back to empty so
                // a recycled label is cleared.
                val categoryName = configs?.highlighttext ?: ""
                binding.category.text = categoryName
            }

            // DISPLAY VIDEO ICON IF CONTENT IS VIDEO
            binding.videoIcon.visibility =
                if (firstItem?.icon == "video") View.VISIBLE else View.GONE

            // LOAD & DISPLAY IMAGE; with none, or one without a url, clear it so a recycled card
            // does not keep the previous story's image
            val firstImg = firstItem?.thumbnailImgs?.firstOrNull()
            if (firstImg?.url != null) {
                ImageLoader.load(
                    firstImg,
                    activity,
                    imageSize,
                    binding.image,
                    false
                )
            } else {
                Glide.with(activity).clear(binding.image)
                binding.image.setImageDrawable(null)
            }

            // SET CLICK LISTENER
            val listener = ItemClickListener(firstItem, this, configs, position)
            // Set on every bind, replacing the previous item's listener; it carries the first
            // content, the configs and the adapter position.
            binding.root.setOnClickListener(listener)

            // SETUP CLICK EVENT FOR TITLE
            val hasTitleUrl = !configs?.title?.url.isNullOrEmpty()
            // The flag is true when the title has no url.
            setEndDrawable(binding.category, hasTitleUrl.not())

            // Category click listener
            binding.category.setOnClickListener(CategoryClickListener(2, configs, this))

            // Overrides the 1.4 multiplier set above, so the headline ends with 8 px of extra
            // spacing and a multiplier of 1.
            binding.headline.setLineSpacing(8f, 1f)

            /* BANNER AD */
            val contentName = configs?.title?.title
            // An article url is built only when both the title text and its url are present.
            val imuPdaUrl = if (contentName != null) {
                configs?.title?.url?.let { UrlUtils.buildArticleUrl(it) }
            } else {
                null
            }
            val bannerUrl = binding.adContainer
            // Without either value no banner is requested, and the ad container is left as it was.
            if (contentName != null && imuPdaUrl != null) {
                adManagerHelper.loadBannerWithDefaults(
                    activity,
                    bannerUrl,
                    "lb0/homepage",
                    "home", "", "", "top", "Banner Ad", "LB0",
                    imuPdaUrl,
                    contentName
                )
            }
        }
    }
}
