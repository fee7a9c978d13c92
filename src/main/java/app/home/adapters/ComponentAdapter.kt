/*
 * Supplies a RecyclerView with one row per ComponentConfigs entry. It picks a view type from each
 * entry's template and variation fields, builds a matching holder in onCreateViewHolder and fills
 * it in onBindViewHolder. addComponents appends entries and, when ads are enabled, inserts ad rows
 * at fixed positions before notifying the view. The host sets the listener and fragment fields
 * first, each holder captures them when it is created, and the adapter keeps the latest holder of
 * each kind so clearHolders can later cut their listeners and adapters. Binding most holders also
 * logs a category-viewed analytics event.
 */
package app.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.EventClickedComponentItem
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.Title
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.Category
import com.renvofen.mmtv.presentation.fragment.DataFragment
import java.lang.ref.WeakReference
import ui.binding.AdBinding
import ui.binding.CategoryCardOneBinding
import ui.binding.CustomRecyclerBinding
import ui.binding.DefaultTextBinding
import ui.binding.DoubleHero50Binding
import ui.binding.EmptyBinding
import ui.binding.ListContentBinding
import ui.binding.FirstHeroNavBinding
import ui.binding.BigStoryGeneralBinding
import ui.binding.BrowseMoreBinding
import ui.binding.MainContentBinding
import ui.binding.MenuBinding
import ui.binding.PagerBinding
import ui.binding.RefreshListBinding
import ui.binding.ScrollBinding
import ui.binding.SliderBinding
import ui.binding.WebPageBinding
import app.ads.AdManager
import app.ui.base.NetworkAwareFragment
import app.ui.base.ThemedViewHolder
import app.home.carousel.AdViewHolder
import app.home.carousel.BannerPresenter
import app.home.carousel.BrowseMoreViewHolder
import app.home.carousel.ContentListHolder
import app.home.carousel.ContentSectionHolder
import app.home.carousel.ContentStripHolder
import app.home.carousel.EmbedHolder
import app.home.carousel.HeroSliderHolder
import app.home.carousel.HorizontalSectionHolder
import app.home.carousel.ListSectionHolder
import app.home.carousel.MenuHolder
import app.home.carousel.SectionHolder
import app.home.carousel.SlideListHolder
import app.home.carousel.SliderSectionHolder
import app.home.carousel.TitledListHolder
import app.home.carousel.TitledMenuHolder
import app.home.carousel.CategoryHeaderHolder
import home.holder.FeaturedStoryHolder
import home.holder.MultiStoryHolder
import app.home.holder.HomeComponentHolder
import app.home.holder.CarouselAdapter
import home.holder.ContentSelectListener

/**
 * addComponents mutates the components list in place, so whoever passed this ArrayList sees the
 * same list, inserted ad entries included. adsEnabled decides whether ad placeholders are inserted
 * at all. contentCallback is handed to ad, featured-story and breaking-news holders and records
 * the positions where ads went in.
 */
class ComponentAdapter(
    val activity: MainActivity,
    val components: ArrayList<ComponentConfigs>,
    val pageName: String?,
    val contentCallback: AdManager,
    val adsEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for item, title and category clicks coming from the holders. Most holders receive
     * mainListener cast to this type. A host that does not implement it leaves their weak
     * reference holding null; only the breaking-news branch substitutes a listener that does
     * nothing.
     */
    interface ComponentActionListener {
        fun onItemClicked(item: EventClickedComponentItem, page: EventPageData)
        fun onTitleClicked(title: Title)
        fun onCategoryClicked(title: String)
    }

    /**
     * Read by logCategoryViewed to reach the current page fragment, and handed to each trending
     * slider holder at creation; clearHolders nulls it.
     */
    var dataFragment: DataFragment? = null
    /**
     * Cast to CategoryHeaderAdapter.CardListener when a section-stories holder is created, so only
     * the value present at that moment reaches the holder.
     */
    var sectionFragment: DataFragment? = null

    /**
     * Each holder field is overwritten whenever onCreateViewHolder builds a holder of that kind.
     * It therefore names only the most recently created one, and that is the only one clearHolders
     * reaches.
     */
    var storiesHolder: CategoryHeaderHolder? = null
    var trendingSliderHolder: BannerPresenter? = null
    var heroSlideHolder: HeroSliderHolder? = null
    var doubleHeroNavHolder: ContentListHolder? = null
    var doubleHero50Holder: TitledListHolder? = null
    var sliderHolder: ListSectionHolder? = null
    var cardHolder: SectionHolder? = null
    var topHeadlinesHolder: SliderSectionHolder? = null
    var firstHeroNavHolder: SlideListHolder? = null
    var firstHeroFiftyHolder: ContentStripHolder? = null
    var categoryCardTwoHolder: ContentSectionHolder? = null
    var categoryCardOneHolder: HorizontalSectionHolder? = null
    var breakingNewsHolder: HomeComponentHolder? = null
    var multiStoryHolder: MultiStoryHolder? = null
    var bigStoryGeneralHolder: FeaturedStoryHolder? = null
    var browseMoreHolder: BrowseMoreViewHolder? = null
    var sectionHolder: TitledMenuHolder? = null
    var firstHeroSectionHolder: MenuHolder? = null
    var embedHolder: EmbedHolder? = null

    /**
     * The listener fields are read only inside onCreateViewHolder. There each is cast to the
     * interface a holder expects and wrapped in a WeakReference. Set them before the RecyclerView
     * creates holders: changing one later does not reach holders already built.
     */
    var heroSlideListener: NetworkAwareFragment? = null
    var mainListener: NetworkAwareFragment? = null
    var firstHeroListener: NetworkAwareFragment? = null
    var bigStoryListener: NetworkAwareFragment? = null
    var breakingNewsListener: NetworkAwareFragment? = null
    var breakingNewsPageListener: NetworkAwareFragment? = null
    var categoryCardTwoListener: NetworkAwareFragment? = null
    var browseMoreListener : NetworkAwareFragment? = null
    var sectionListener: NetworkAwareFragment? = null
    var firstHeroFiftyListener : NetworkAwareFragment? = null
    var sliderListener: NetworkAwareFragment? = null
    var cardListener: NetworkAwareFragment? = null
    var categoryCardOneListener : NetworkAwareFragment? = null
    /**
     * Cast to ThumbnailAdapter.ThumbnailListener for trending slider holders only.
     */
    var bannerListener: NetworkAwareFragment? = null

    /**
     * The categories the page links to, as the category list passes them with its top news.
     */
    var categories: MutableList<Category>? = null

    /**
     * Stores the given list reference itself, or null, replacing any earlier list.
     */
    fun setCategoryList(list: MutableList<Category>?) {
        categories = list
    }

    /**
     * Appends the new entries, then, if ads are enabled, inserts ADS placeholders into the whole
     * list. Table positions count from the start of the list, not from the first new entry. Each
     * insertion shifts later entries by one, so later table slots are measured after earlier ads
     * went in. The notification at the end covers the appended entries and every ad added in this
     * call.
     */
    fun addComponents(list: List<ComponentConfigs>) {
        // Captured before appending, so it is the first new position and the start of the range
        // reported at the end.
        val index: Int = components.size
        components.addAll(list)
        if (adsEnabled) {
            // Ad slots go in at fixed positions; when the slot holds an embed, the ad goes right after it
            if (pageName != null && pageName.startsWith(
                    "Home",
                    true
                )
            ) {
                // Worked example for a Home page with ten plain entries: ads go in at 2 (size
                // becomes 11), 6 (12), 8 (13) and 11 (14). Slot 14 is not below 14, so it is
                // skipped, as are 17 and 23.
                val ints = listOf(2, 6, 8, 11, 14, 17, 23)
                for (i in ints) {
                    var pos = i
                    // Slots at or past the current end are skipped, so a short page gets fewer
                    // ads; a later call that grows the list can still fill them.
                    if (pos < components.size) {
                        // A slot that already holds ADS is left alone, so calling addComponents
                        // again does not stack a second ad there.
                        if (components[pos].template != TemplateType.ADS) {
                            // Example: with EMBED at 2 and ADS at 3, slot 2 changes nothing. With
                            // EMBED at 2 and a story at 3, the ad is inserted at 3 and 3 is
                            // recorded.
                            if (components[pos].template == TemplateType.EMBED) pos++
                            if (pos < components.size && components[pos].template == TemplateType.ADS) continue
                            // The placeholder carries only its template; AdViewHolder receives it
                            // with its position when bound.
                            components.add(pos, ComponentConfigs(template = TemplateType.ADS))
                            // Home-page ad positions go to loadedIds. The value recorded is where
                            // the ad actually went in, which is one past the table slot when an
                            // embed was stepped over.
                            contentCallback.loadedIds.add(pos)

                        }
                    }
                }
            } else {
                // Table for every other page. Worked example with six plain entries: ads at 1
                // (size 7), 4 (size 8) and 7 (size 9); 9 and 12 are not below 9 and are skipped.
                val ints2 = listOf(1, 4, 7, 9, 12)
                for (i in ints2) {
                    var pos2 = i
                    if (pos2 < components.size) {
                        if (components[pos2].template != TemplateType.ADS) {
                            if (components[pos2].template == TemplateType.EMBED) pos2++
                            if (pos2 < components.size && components[pos2].template == TemplateType.ADS) continue
                            components.add(pos2, ComponentConfigs(template = TemplateType.ADS))
                            // Non-Home ad positions go to trackedIds instead of loadedIds.
                            contentCallback.trackedIds.add(pos2)

                        }
                    }
                }
            }
        }
        // Following the Home example with ten entries added to an empty list, this reports 14
        // items inserted from position 0.
        notifyItemRangeInserted(index, components.size - index)
    }


    /**
     * Logs "content_category_viewed" with a bundle built by the page's current fragment for the
     * given title, which may be null. Nothing is logged if dataFragment, its pageViewModel or that
     * current fragment is null. It runs on every bind, so a row bound again after scrolling logs
     * again.
     */
    fun logCategoryViewed(categoryTitle: String?) {
        dataFragment?.let {
            val page = it.pageViewModel
            val home = page?.currentFragment

            home?.let { frag ->
                val params = frag.buildAnalyticsBundle(categoryTitle)
                // The event name and the bundle built by buildAnalyticsBundle are all that is
                // sent.
                Firebase.analytics.logEvent("content_category_viewed", params)
            }
        }
    }


    // Drops the references held by the holders and their adapters so the page can be released
    fun clearHolders() {
        // Within each block the holder's and adapters' listeners are cut before the adapter field
        // is nulled, because the adapter cannot be reached once the field is null. The listener
        // fields are nulled too, so any holder created after this call captures empty references
        // unless the fields are set again.
        sectionFragment = null
        sectionListener = null
        dataFragment = null
        // The stories holder loses both weak listeners and its adapter's listener before the
        // adapter itself is dropped.
        storiesHolder?.let { h ->
            h.adapterListener = null
            h.itemListener = null
            h.adapter?.let {
                it.listenerRef = null
                h.adapter = null
            }
        }
        storiesHolder = null
        bannerListener = null
        mainListener = null
        // This holder keeps dataFragment as a plain field rather than a weak reference, so it is
        // nulled here along with its two listener references.
        trendingSliderHolder?.let {
            it.listenerRef = null
            it.tabListenerRef = null
            it.dataFragment = null
            it.adapter?.let { adapter ->
                adapter.listener = null
                it.adapter = null
            }
        }
        trendingSliderHolder = null
        categoryCardOneListener = null
        // Both the content adapter and the sub menu adapter are detached; the sub menu adapter
        // clears its own listener through clearListener.
        categoryCardOneHolder?.let { h ->
            h.contentListener = null
            h.subMenuListener = null
            h.contentAdapter?.let {
                it.listenerRef = null
                h.contentAdapter = null
            }
            h.subMenuAdapter?.clearListener()
            h.subMenuAdapter = null
        }
        categoryCardOneHolder = null
        heroSlideListener = null
        // The hero slide holder drops its two references, then has its sub menu and hero adapters
        // clear their listeners before they are dropped.
        heroSlideHolder?.let { h ->
            h.heroTitleRef = null
            h.menuRef = null
            h.subMenuAdapter?.clearListener()
            h.subMenuAdapter = null
            h.heroAdapter?.clearListeners()
            h.heroAdapter = null
        }
        heroSlideHolder = null

        doubleHeroNavHolder?.let { holder ->
            holder.listenerRef = null
            holder.itemListenerRef = null
            holder.subMenuAdapter?.clearListener()
            holder.subMenuAdapter = null
            holder.contentsAdapter?.clearListeners()
            holder.contentsAdapter = null
        }
        doubleHeroNavHolder = null
        // The adapter's click and section references are cut one by one, and then the adapter
        // itself is dropped.
        doubleHero50Holder?.let { h ->
            h.itemListenerRef = null
            h.listenerRef = null
            h.adapter?.let { adapter ->
                adapter.clickListenerRef = null
                adapter.sectionListenerRef = null
            }
            h.adapter = null
        }
        doubleHero50Holder = null
        sliderListener = null
        // Both the editor adapter and the list adapter lose their listenerRef before being
        // dropped.
        sliderHolder?.let { h ->
            h.editorListener = null
            h.sectionListener = null
            h.editorAdapter?.listenerRef = null
            h.editorAdapter = null
            h.listAdapter?.listenerRef = null
            h.listAdapter = null
        }
        sliderHolder = null
        cardListener = null
        // The card holder has three references and two adapters; the slider adapter's listener is
        // nulled directly, while the card adapter clears its own through clearListeners.
        cardHolder?.let { h ->
            h.sliderListener = null
            h.cardListener = null
            h.itemListener = null
            h.sliderAdapter?.listener = null
            h.sliderAdapter = null
            h.cardAdapter?.clearListeners()
            h.cardAdapter = null
        }
        cardHolder = null
        // The weak references are cleared before being dropped, so any other object still holding
        // the same WeakReference objects also sees null.
        topHeadlinesHolder?.let { h ->
            h.sliderListener?.clear()
            h.listenerRef?.clear()
            h.sliderListener = null
            h.listenerRef = null
            h.sliderAdapter?.clearListeners()
            h.sliderAdapter = null
        }
        topHeadlinesHolder = null
        firstHeroNavHolder?.let { holder ->
            holder.listenerRef = null
            holder.itemListenerRef = null
            holder.subMenuAdapter?.clearListener()
            holder.subMenuAdapter = null
            holder.contentsAdapter?.clearListeners()
            holder.contentsAdapter = null
        }
        firstHeroNavHolder = null
        firstHeroFiftyListener = null
        firstHeroFiftyHolder?.let { holder ->
            holder.adapterCallbackRef = null
            holder.menuCallbackRef = null
            // The adapter also keeps a lastHolder whose listener is cut before both are dropped.
            holder.adapter?.let { h ->
                h.listener = null
                h.lastHolder?.listener = null
                h.lastHolder = null
                holder.adapter = null
            }
        }
        firstHeroFiftyHolder = null
        categoryCardTwoListener = null
        // The content adapter's listener is nulled and the sub menu adapter clears its own before
        // both fields are dropped.
        categoryCardTwoHolder?.let { h ->
            h.contentListener = null
            h.subMenuListener = null
            h.subMenuAdapter?.clearListener()
            h.subMenuAdapter = null
            h.contentAdapter?.let { adapter ->
                adapter.listener = null
            }
            h.contentAdapter = null
        }
        categoryCardTwoHolder = null
        breakingNewsPageListener = null
        breakingNewsListener = null
        // This holder keeps its weak references in non-null fields, so they are cleared in place
        // rather than set to null.
        breakingNewsHolder?.let { h ->
            h.carouselListener.clear()
            h.contentListener.clear()
            h.carouselAdapter?.listener?.clear()
            h.carouselAdapter = null
            h.contentAdapter?.listener = null
            h.contentAdapter = null
        }
        breakingNewsHolder = null
        bigStoryListener = null
        // The multi-story holder drops its three references and has its adapter clear its
        // listeners.
        multiStoryHolder?.let { h ->
            h.adapterRef = null
            h.clickListenerRef = null
            h.contentListenerRef = null
            h.adapter?.clearListeners()
            h.adapter = null
        }
        multiStoryHolder = null
        // Only this holder's two references are dropped; it keeps no adapter field here.
        bigStoryGeneralHolder?.let { holder ->
            holder.adapterRef = null
            holder.listenerRef = null
        }
        bigStoryGeneralHolder = null
        browseMoreListener = null
        // Both the grid adapter and the search adapter are detached before being dropped.
        browseMoreHolder?.let { holder ->
            holder.listenerRef = null
            holder.menuListenerRef = null
            holder.gridAdapter?.listener = null
            holder.gridAdapter = null
            holder.searchAdapter?.clearListener()
            holder.searchAdapter = null
        }
        browseMoreHolder = null
        // The section holder and its adapter each lose a listenerRef.
        sectionHolder?.let { h ->
            h.listenerRef = null
            h.adapter?.listenerRef = null
            h.adapter = null
        }
        sectionHolder = null
        firstHeroListener = null
        // adapterRef is a non-null field, so it is cleared in place.
        firstHeroSectionHolder?.let { h ->
            h.adapterRef.clear()
            h.subMenuAdapter?.listener = null
            h.subMenuAdapter = null
        }
        firstHeroSectionHolder = null
        // stopLoading ends any pending load, and clearing the chrome client, views, history and
        // cache plus loading about:blank empties the page. onPause halts it, and destroy comes
        // last because a WebView must not be called after destroy.
        embedHolder?.let { h ->
            h.binding.webview.apply {
                stopLoading()
                webChromeClient = null
                removeAllViews()
                clearHistory()
                clearCache(true)
                loadUrl("about:blank")
                onPause()
                destroy()
            }
            h.listenerRef = null
        }
        embedHolder = null
    }


    /**
     * Counts every entry, inserted ad placeholders included.
     */
    override fun getItemCount(): Int {
        return components.size
    }

    /**
     * Derives the type from the template plus the slider, card, big-story and sub variants through
     * TemplateType.getTemplateType. onCreateViewHolder compares the result with TemplateType
     * ordinals, and a value that matches none of its branches gets an EmptyViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return TemplateType.getTemplateType(
            components[position].template,
            components[position].sliderVariation,
            components[position].cardVariation,
            components[position].bigstorysubvariant,
            components[position].subvariant
        )
    }

    /**
     * Dispatches on the holder's runtime class, not on the view type. Every bindData gets the
     * activity, the entry, the position and the view type, so a holder shared by several types can
     * tell them apart. Ad, titled list, titled menu, menu and embed rows bind without logging;
     * every other branch, EmptyViewHolder included, also calls logCategoryViewed with the entry's
     * title.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val typedHolder = holder as ThemedViewHolder<Any>
        // Recomputed from the entry so that holders serving several view types learn which one
        // this row is.
        val type = getItemViewType(position)
        when (holder) {
            is AdViewHolder -> holder.bindData(
                activity,
                components[position],
                position,
                type
            )

            is HeroSliderHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                // Logging follows binding, with a null title passed through unchanged.
                logCategoryViewed(components[position].title?.title)
            }

            is ContentListHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is TitledListHolder -> holder.bindData(
                activity,
                components[position],
                position, type
            )

            is ListSectionHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is CategoryHeaderHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is SectionHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is SliderSectionHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)

            }


            is SlideListHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is BannerPresenter -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is ContentStripHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is ContentSectionHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is MultiStoryHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is FeaturedStoryHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is HomeComponentHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)

            }

            is BrowseMoreViewHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is HorizontalSectionHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is EmptyViewHolder -> {
                holder.bindData(
                    activity,
                    components[position],
                    position, type
                )
                logCategoryViewed(components[position].title?.title)
            }

            is TitledMenuHolder -> holder.bindData(
                activity,
                components[position],
                position, type
            )

            is MenuHolder -> holder.bindData(
                activity,
                components[position],
                position, type
            )

            is EmbedHolder -> holder.bindData(
                activity,
                components[position],
                position, type
            )

        }


    }

    /**
     * Compares viewType with TemplateType ordinals in order, and the first matching branch wins.
     * Most branches store the new holder in its field and give it listeners captured now as
     * WeakReferences from safe casts. A listener field that is null or implements another
     * interface therefore leaves that reference empty.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == TemplateType.ADS.ordinal -> {
                val binding = AdBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Ad holders are not kept in any field, so clearHolders never reaches them; they
                // get contentCallback and the page name directly.
                AdViewHolder(binding, contentCallback, pageName, false, false)
            }

            viewType == TemplateType.HEROSLIDE.ordinal -> {
                val binding = RefreshListBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.refresh_list, parent, false)
                )
                // heroSlideListener is cast to ContentAdapter2.ContentListener for the title
                // reference and mainListener to ComponentActionListener for the menu reference.
                heroSlideHolder = HeroSliderHolder(binding).apply {
                    heroTitleRef = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    menuRef = WeakReference(mainListener as? ComponentActionListener)
                }
                heroSlideHolder as HeroSliderHolder
            }

            viewType == TemplateType.DOUBLE_HERO_WITH_NAV.ordinal -> {
                val binding = MainContentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                // The holder also receives viewType at construction, next to the two listener
                // references.
                doubleHeroNavHolder = ContentListHolder(binding, viewType).apply {
                    listenerRef = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    itemListenerRef = WeakReference(mainListener as? ComponentActionListener)
                }
                doubleHeroNavHolder as ContentListHolder
            }

            viewType == TemplateType.DOUBLE_HERO_50.ordinal -> {
                val binding = DoubleHero50Binding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.double_hero_50, parent, false)
                )
                doubleHero50Holder = TitledListHolder(binding).apply {
                    itemListenerRef = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    listenerRef = WeakReference(mainListener as? ComponentActionListener)
                }
                doubleHero50Holder as TitledListHolder
            }

            // SLIDER, SLIDER_BG_TITLE and EDITOR_LIST all share ListSectionHolder and are told
            // apart only by the type passed to bindData.
            viewType == TemplateType.SLIDER.ordinal || viewType == TemplateType.SLIDER_BG_TITLE.ordinal || viewType == TemplateType.EDITOR_LIST.ordinal -> {
                val binding = DefaultTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                sliderHolder = ListSectionHolder(binding).apply {
                    // sliderListener must implement TitledListAdapter.ContentActionListener, or
                    // the editor reference holds null.
                    editorListener  = WeakReference(sliderListener as? TitledListAdapter.ContentActionListener)
                    sectionListener = WeakReference(mainListener as? ComponentActionListener)
                }
                sliderHolder as ListSectionHolder
            }

            viewType == TemplateType.SECTION_STORIES.ordinal -> {
                val binding = CustomRecyclerBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.custom_recycler, parent, false)
                )
                // Unlike the other holders, this one takes its listeners from sectionFragment and
                // sectionListener, not from mainListener.
                storiesHolder = CategoryHeaderHolder(binding).apply {
                    adapterListener = WeakReference(sectionFragment as? CategoryHeaderAdapter.CardListener)
                    itemListener    = WeakReference(sectionListener as? SubMenuAdapter.SubMenuClickListener)
                }
                storiesHolder as CategoryHeaderHolder
            }


            // This branch and the next build a SectionHolder in exactly the same way; they differ
            // only in which view types lead to them.
            viewType == TemplateType.CARD_WITHOUT_BG.ordinal -> {
                val binding = DefaultTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                cardHolder = SectionHolder(binding).apply {
                    // The qualifier selects the adapter's cardListener. Inside apply, a bare
                    // cardListener would mean the holder's own property of the same name, which is
                    // set on the next line.
                    sliderListener = WeakReference(this@ComponentAdapter.cardListener as? ContentCardAdapter.ContentClickListener)
                    cardListener   = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    itemListener   = WeakReference(mainListener as? ComponentActionListener)
                }
                cardHolder as SectionHolder
            }

            // RELATED_ARTICLE_PROMO, CARD_WITH_BG and SLIDER_BG_COLOR also land in the shared
            // cardHolder field, so it names whichever card holder was built last.
            viewType == TemplateType.RELATED_ARTICLE_PROMO.ordinal || viewType == TemplateType.CARD_WITH_BG.ordinal || viewType == TemplateType.SLIDER_BG_COLOR.ordinal -> {
                val binding = DefaultTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                cardHolder = SectionHolder(binding).apply {
                    sliderListener = WeakReference(this@ComponentAdapter.cardListener as? ContentCardAdapter.ContentClickListener)
                    cardListener   = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    itemListener   = WeakReference(mainListener as? ComponentActionListener)
                }
                cardHolder as SectionHolder
            }

            // TOP_HEADLINES and SLIDER_HORIZONTAL share SliderSectionHolder.
            viewType == TemplateType.TOP_HEADLINES.ordinal || viewType == TemplateType.SLIDER_HORIZONTAL.ordinal -> {
                val binding = SliderBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.slider, parent, false)
                )
                topHeadlinesHolder = SliderSectionHolder(binding).apply {
                    listenerRef    = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    sliderListener = WeakReference(mainListener as? ComponentActionListener)
                }
                topHeadlinesHolder as SliderSectionHolder
            }

            // FIRST_HERO_WITH_NAV, LEFT_LIFT_SLIDE and CATEGORY_FIRST_HERO_FIFTY share
            // SlideListHolder, which also receives viewType at construction.
            viewType == TemplateType.FIRST_HERO_WITH_NAV.ordinal || viewType == TemplateType.LEFT_LIFT_SLIDE.ordinal || viewType == TemplateType.CATEGORY_FIRST_HERO_FIFTY.ordinal -> {
                val binding = FirstHeroNavBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.first_hero_nav, parent, false)
                )
                firstHeroNavHolder = SlideListHolder(binding, viewType).apply {
                    listenerRef     = WeakReference(heroSlideListener as? ContentAdapter2.ContentListener)
                    itemListenerRef = WeakReference(mainListener as? ComponentActionListener)
                }
                firstHeroNavHolder as SlideListHolder
            }

            viewType == TemplateType.TRENDING_SLIDER.ordinal -> {
                val binding = ScrollBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scroll, parent, false)
                )

                // The page name is passed with null turned into an empty string.
                trendingSliderHolder = BannerPresenter(binding, pageName.orEmpty()).apply {
                    listenerRef    = WeakReference(bannerListener as? ThumbnailAdapter.ThumbnailListener)
                    tabListenerRef = WeakReference(mainListener as? ComponentActionListener)
                    // The qualifier is needed because the holder has its own dataFragment
                    // property; this holder receives the fragment itself rather than a weak
                    // reference.
                    dataFragment      = this@ComponentAdapter.dataFragment
                }
                trendingSliderHolder as BannerPresenter
            }

            // Only FIRST_HERO_FIFTY leads here; CATEGORY_FIRST_HERO_FIFTY is caught by the
            // SlideListHolder branch above.
            viewType == TemplateType.FIRST_HERO_FIFTY.ordinal -> {
                val binding = ListContentBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.first_card_list, parent, false)
                )
                firstHeroFiftyHolder = ContentStripHolder(binding, viewType).apply {
                    adapterCallbackRef = WeakReference(firstHeroFiftyListener as? HomeContentAdapter2.ContentClickListener)
                    menuCallbackRef    = WeakReference(mainListener as? ComponentActionListener)
                }
                firstHeroFiftyHolder as ContentStripHolder
            }

            // The sub menu reference comes from mainListener, and the content reference comes from
            // categoryCardTwoListener cast to ListCardAdapter.ListClickListener.
            viewType == TemplateType.CATEGORY_CARD_TWO.ordinal -> {
                val binding = MainContentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                categoryCardTwoHolder = ContentSectionHolder(binding, viewType).apply {
                    subMenuListener = WeakReference(mainListener as? ComponentActionListener)
                    contentListener = WeakReference(categoryCardTwoListener as? ListCardAdapter.ListClickListener)
                }
                categoryCardTwoHolder as ContentSectionHolder
            }

            // Both big-story types share MultiStoryHolder, which takes its three weak references
            // through the constructor rather than through apply.
            viewType == TemplateType.BIG_STORY_LIVE_BLOG.ordinal || viewType == TemplateType.BIG_STORY_SLIDER.ordinal -> {
                val binding = WebPageBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.web_page, parent, false)
                )
                multiStoryHolder = MultiStoryHolder(
                    binding,
                    viewType,
                    WeakReference(heroSlideListener as? ContentAdapter2.ContentListener),
                    WeakReference(bigStoryListener as? ContentSelectListener),
                    WeakReference(mainListener as? ComponentActionListener)
                )
                multiStoryHolder as MultiStoryHolder
            }

            viewType == TemplateType.BIG_STORY_GENERAL.ordinal -> {
                val binding = BigStoryGeneralBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.big_story_general, parent, false)
                )
                // Besides its two weak references, this holder gets contentCallback.
                bigStoryGeneralHolder = FeaturedStoryHolder(
                    binding, WeakReference(heroSlideListener as? ContentAdapter2.ContentListener), WeakReference(mainListener as? ComponentActionListener),   contentCallback)
                bigStoryGeneralHolder as FeaturedStoryHolder
            }

            viewType == TemplateType.BREAKING_NEWS.ordinal -> {
                val binding = PagerBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.pager,
                            parent, false
                        )
                )
                // mainListener is cast here. When it is null or does not implement
                // ComponentActionListener, a listener that does nothing is passed instead.
                // Unlike the other listeners, it is passed as a strong reference.
                breakingNewsHolder = HomeComponentHolder(
                    binding,
                    WeakReference(breakingNewsPageListener as? CarouselAdapter.CarouselListener),
                    WeakReference(breakingNewsListener as? app.home.holder.ContentListAdapter.ContentListener),
                    mainListener as? ComponentActionListener ?: object : ComponentActionListener {
                        override fun onItemClicked(item: EventClickedComponentItem, page: EventPageData) {}
                        override fun onTitleClicked(title: Title) {}
                        override fun onCategoryClicked(title: String) {}
                    }, pageName.orEmpty(),contentCallback
                )
                // Keeping a strong reference means this holder always has a
                // ComponentActionListener to call, even when mainListener was null.
                breakingNewsHolder as HomeComponentHolder
            }

            // BROWSE_MORE and SEARCH_NEWS share BrowseMoreViewHolder, whose first reference comes
            // from browseMoreListener cast to ContentListAdapter.ContentClickListener.
            viewType == TemplateType.BROWSE_MORE.ordinal || viewType == TemplateType.SEARCH_NEWS.ordinal -> {
                val binding = BrowseMoreBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.browse_more, parent, false)
                )
                browseMoreHolder = BrowseMoreViewHolder(
                    binding,
                    WeakReference(browseMoreListener as? ContentListAdapter.ContentClickListener),
                    WeakReference(mainListener as? ComponentActionListener)
                )
                browseMoreHolder as BrowseMoreViewHolder
            }

            viewType == TemplateType.CATEGORY_CARD_ONE.ordinal -> {
                val binding = CategoryCardOneBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.category_card_one, parent, false)
                )
                // categoryCardOneListener must implement HomeContentAdapter.ContentClickListener,
                // or the content reference holds null.
                categoryCardOneHolder = HorizontalSectionHolder(
                    binding,
                    WeakReference(categoryCardOneListener as? HomeContentAdapter.ContentClickListener),
                    WeakReference(mainListener as? ComponentActionListener)
                )
                categoryCardOneHolder as HorizontalSectionHolder
            }

            // Three section types share TitledMenuHolder. It gets only sectionListener and no main
            // action listener, which matches its bind branch not logging.
            viewType == TemplateType.SECTION_SHOW_CASE.ordinal || viewType == TemplateType.SECTION_WITHOUT_BG.ordinal || viewType == TemplateType.SECTION_WITH_BG.ordinal -> {
                val binding = DefaultTextBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.default_text,
                            parent, false
                        )
                )
                sectionHolder = TitledMenuHolder(
                    binding,
                    WeakReference(sectionListener as? SubMenuAdapter.SubMenuClickListener)
                )
                sectionHolder as TitledMenuHolder
            }


            viewType == TemplateType.SECTION_FIRST_HERO.ordinal -> {
                val binding = MenuBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.menu, parent, false)
                )
                // MenuHolder gets a single reference, firstHeroListener cast to
                // SubMenuAdapter3.SubMenuListener.
                firstHeroSectionHolder = MenuHolder(
                    binding,
                    WeakReference(firstHeroListener as? SubMenuAdapter3.SubMenuListener)
                )
                firstHeroSectionHolder as MenuHolder
            }

            // Embeds reuse the ad layout; clearHolders reaches its webview through this binding to
            // tear it down.
            viewType == TemplateType.EMBED.ordinal -> {
                val binding = AdBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.ad, parent, false)
                )
                embedHolder = EmbedHolder(
                    binding, WeakReference(mainListener as? ComponentActionListener)
                )
                embedHolder as EmbedHolder
            }

            else -> {
                // Any view type without a branch above gets the empty layout.
                val binding = EmptyBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.empty, parent, false)
                )
                EmptyViewHolder(binding.root)
            }


        }
    }


    /**
     * Holder for view types that match no branch; bindData does nothing, so the row shows only the
     * inflated empty layout, though onBindViewHolder still logs a category view for it.
     */
    class EmptyViewHolder(view: View) : ThemedViewHolder<Any>(view) {
        override fun bindData(
            activity: Activity,
            item: Any,
            adapterPosition: Int,
            type: Int
        ) {
        }

    }


}
