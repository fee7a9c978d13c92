/*
 * Binds a ComponentConfigs item to a multi-story card. Up to three leading contents fill fixed
 * story views, and any remaining ones go to a newly built ContentAdapter2 on the nested list. An
 * optional web view shows a category page, loaded either at once with TokenManager's tokens as
 * headers or through a token refresh that is handed this holder and the url. Section visibility is
 * reset on each bind and then narrowed by the content count.
 */
package home.holder

import app.home.adapters.ComponentAdapter
import app.home.adapters.ContentAdapter2
import app.home.adapters.ContentClickListener
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.base.ThemedViewHolder
import com.bumptech.glide.Glide
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import ui.binding.CardLayoutBinding
import ui.binding.StoryItemBinding
import ui.binding.WebPageBinding
import util.ImageLoader
import java.lang.ref.WeakReference
import logging.Logger2
import message.LoadArticleMessage
import app.click.PlayerControlClickListener
import app.analytics.events.ColorUtils
import app.analytics.events.TokenManager

/**
 * The listener references are weak and are read only when a bind or click needs them, so a cleared
 * one yields null at that moment.
 */
class MultiStoryHolder(val binding: WebPageBinding, val layoutType: Int, var adapterRef: WeakReference<ContentAdapter2.ContentListener?>?, var clickListenerRef: WeakReference<ContentSelectListener?>?, var contentListenerRef: WeakReference<ComponentAdapter.ComponentActionListener?>?) : ThemedViewHolder<Any>(binding.root) {

    /**
     * Replaced by a new adapter on every bind that has a contents list.
     */
    var adapter: ContentAdapter2? = null
    var initialized = false

    override fun bindData(activity: Activity, item: Any, position: Int, imageSize: Int) {
        val configs = item as? ComponentConfigs
        val title = configs?.title?.title ?: ""
        binding.title.text = title
        val url = configs?.title?.url
        val noCategoryColor = configs?.categoryColor.isNullOrEmpty()
        val colors = ColorUtils.getColorList(configs?.categoryColor)
        val categoryGroupSlug = configs?.subVariantPath
        // An empty slug hides the web view; otherwise JavaScript and DOM storage are enabled and a
        // new chrome client is set before loading.
        if (categoryGroupSlug.isNullOrEmpty()) {
            binding.webView.visibility = View.GONE
        } else {
            binding.webView.visibility = View.VISIBLE
            val webSettings = binding.webView.settings
            webSettings.domStorageEnabled = true
            webSettings.javaScriptEnabled = true
            binding.webView.webChromeClient = ArticleChromeClient()
            // The slug is appended to a fixed host and gets an .html suffix unless it already ends
            // with one, e.g. "/news/local" becomes "/news/local.html" after the host.
            val categoryPagePath = configs?.subVariantPath?.let {
                if (it.endsWith(".html")) {
                    "https://feeds-tv.example$it"
                } else {
                    "https://feeds-tv.example${it}.html"
                }
            }
            if (categoryPagePath != null) {
                // When a refresh is due, loading is deferred: the message carries this holder and
                // the page url into the refresh call instead of loading now.
                if (TokenManager.needsRefresh()) {
                    TokenManager.refreshAuthToken(LoadArticleMessage().apply {
                        this.holder = this@MultiStoryHolder
                        this.url = categoryPagePath
                    })
                } else {
                    loadArticlePage(categoryPagePath)
                }
            }
        }

        // ADD ITEMS
        val arrayList = ArrayList<Contents>()
        val list = configs?.contents
        // A null contents list leaves the story views, the list and its adapter as the previous
        // bind left them.
        if (list != null) {
            val childCount = list.size
            with(binding.list) {
                // Adapter type follows the count: 3 for three or more contents, then 2, 1, or 0
                // for an empty list.
                var adapterType = 3
                // A recycled holder keeps what an earlier bind hid; everything is shown again
                // here and each branch below hides only what it leaves unused. The card starts
                // collapsed, as the "and more" toggle expects.
                binding.root.visibility = View.VISIBLE
                binding.toolbar.root.visibility = View.VISIBLE
                binding.footer.root.visibility = View.VISIBLE
                binding.header.root.visibility = View.VISIBLE
                visibility = View.VISIBLE
                this@MultiStoryHolder.initialized = false
                // Indices 0, 1 and 2 fill the toolbar, footer and header views. For example, seven
                // contents leave four for the adapter, shown in the and-more text as "4", while
                // the list itself starts hidden.
                if (childCount >= 3) {
                    bindLeadStory(binding.toolbar, list, activity)
                    binding.progress.visibility = View.VISIBLE
                    bindStory(binding.footer, list, activity, 1, imageSize)
                    bindStory(binding.header, list, activity, 2, imageSize)
                    for (childAt in 3 until list.size) {
                        arrayList.add(list[childAt])
                    }
                    @Suppress("DEPRECATION")
                    binding.subtitle.text = Html.fromHtml(activity.resources.getString(R.string.and_more_text, arrayList.size.toString()))
                    binding.subtitle.visibility = View.VISIBLE
                    visibility = View.GONE
                } else if (list.size >= 2) {
                    bindLeadStory(binding.toolbar, list, activity)
                    adapterType = 2
                    bindStory(binding.footer, list, activity, 1, imageSize)
                    binding.progress.visibility = View.VISIBLE
                    binding.header.root.visibility = View.GONE
                    binding.subtitle.visibility = View.GONE
                } else if (list.size < 1) {
                    binding.toolbar.root.visibility = View.GONE
                    binding.footer.root.visibility = View.GONE
                    binding.header.root.visibility = View.GONE
                    binding.subtitle.visibility = View.GONE
                    binding.root.visibility = View.GONE
                    adapterType = 0
                } else {
                    adapterType = 1
                    bindLeadStory(binding.toolbar, list, activity)
                    binding.footer.root.visibility = View.GONE
                    binding.header.root.visibility = View.GONE
                    binding.subtitle.visibility = View.GONE
                }
                // The activity must be a MainActivity or the cast throws. colors[0] is read here
                // even when noCategoryColor is true, with that flag passed alongside it.
                val contentAdapter = ContentAdapter2(
                    activity as MainActivity, ArrayList(),
                    imageSize, list, adapterType,
                    colors[0], noCategoryColor, R.style.HeadlineStory, title, url
                )
                this@MultiStoryHolder.adapter = contentAdapter
                contentAdapter.setListeners(adapterRef?.get(), contentListenerRef?.get())
                // Inside with(binding.list), this assigns the new adapter to the list view itself.
                this.adapter = this@MultiStoryHolder.adapter
            }

            // SET LIST
            adapter?.addContents(arrayList)
        }
        // Runs after bindStory made the container visible, so the header's container always ends
        // hidden.
        binding.header.container.visibility = View.GONE
        binding.subtitle.setOnClickListener(PlayerControlClickListener(this, 3))
        val titleView = binding.title
        val titleUrl = configs?.title?.url
        setEndDrawable(titleView, titleUrl.isNullOrEmpty())
        // As on the featured card, the tint is a resource id when no category colour is set and a
        // parsed colour otherwise, with the flag passed alongside it.
        tintText(titleView, if (noCategoryColor) R.color.primary_variant else Color.parseColor(colors[0]), !noCategoryColor)
        titleView.setOnClickListener(app.home.carousel.TitleClickListener(4, configs, this))
    }

    /** Loads the page into the web view with the API headers. */
    fun loadArticlePage(url: String) {
        // Both header values are read from TokenManager at each call, so a load made after a
        // refresh uses whatever tokens it holds at that point.
        binding.webView.loadUrl(
            url, mapOf(
                Pair(
                    "X-MMONLINE-API-KEY",
                    TokenManager.authToken
                ),
                Pair(
                    "X-MMONLINE-API-VENDOR",
                    TokenManager.refreshToken
                )
            )
        )
        Logger2.log("loading article page :: $url")
    }

    /**
     * Binds the content at index i, which callers keep below the list size; n is the image size
     * passed to ImageLoader.
     */
    fun bindStory(view: CardLayoutBinding, arrayList: ArrayList<Contents>, activity: Activity, i: Int, n: Int) {
        view.title.apply {
            setTextAppearance(activity, R.style.HeadlineStory)
            text = arrayList[i].contentTitle?.title ?: ""
            // Applied after the text appearance so that 18 sp overrides the style's size.
            setTextSize(18f)
        }
        view.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(arrayList[i].createdDate)
        view.container.visibility = View.VISIBLE
        view.videoIcon.visibility = if (arrayList[i].icon == "video") View.VISIBLE else View.GONE
        val contents = arrayList[i]
        // With no thumbnail, or one without a url, the image is cleared so a recycled card does
        // not keep the previous one.
        val thumb = contents.thumbnailImgs.firstOrNull()
        if (thumb?.url != null) {
            ImageLoader.load(thumb, activity, n, view.image, false)
        } else {
            Glide.with(activity).clear(view.image)
            view.image.setImageDrawable(null)
        }
        // The click listener gets the whole list plus the index, not just this item.
        view.root.setOnClickListener(ContentClickListener(this, arrayList, i))
    }

    /**
     * Always binds index 0 and sizes its image from layoutType rather than the bind's imageSize.
     */
    fun bindLeadStory(binding: StoryItemBinding, arrayList: ArrayList<Contents>, activity: Activity) {
        (binding.title as AppCompatTextView).apply {
            setTextAppearance(activity, R.style.LeadStory)
            text = arrayList[0].contentTitle?.title ?: ""
            // Applied after the LeadStory appearance so that 20 sp overrides the style's size.
            setTextSize(20f)
        }
        binding.date.text = kotlin.jvm.internal.MergedHelpers.formatDate(arrayList[0].createdDate)
        (binding.icon as AppCompatImageView).visibility = if (arrayList[0].icon == "video") View.VISIBLE else View.GONE
        // With no thumbnail, or one without a url, the image is cleared so a recycled card does
        // not keep the previous one.
        val thumb = arrayList[0].thumbnailImgs.firstOrNull()
        if (thumb?.url != null) {
            ImageLoader.load(thumb, activity, layoutType, binding.image as AppCompatImageView, false)
        } else {
            Glide.with(activity).clear(binding.image)
            binding.image.setImageDrawable(null)
        }
        // The click handler is attached only when the first content has thumbnails; otherwise no
        // listener is set here, and any earlier one on a recycled view remains.
        if (arrayList[0].thumbnailImgs.isEmpty().not()) {
            // Kind 0 passes the whole list to the section listener as section 0.
            binding.root.setOnClickListener(ClickHandler(0, this, arrayList))
        }
    }
}
