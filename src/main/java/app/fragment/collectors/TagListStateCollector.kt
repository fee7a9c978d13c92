/*
 * Renders each tag or author result state of a TagListFragment onto its views, pagination and
 * adapter. Success branches first on whether any results exist and then on fragment.isTag, filling
 * either a tag header or an author header, and afterwards recomputes the page count and refills
 * the adapter. Loading scrolls to the top, shows the shimmer and disables pagination until Success
 * or Failure enables it again. The pagination listener and the first-page setup are wired only on
 * the fragment's first successful load.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import app.analytics.events.ApiConfig
import app.analytics.events.ImageUtils
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.TagResultDto
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.presentation.fragment.TagListFragment
import kotlinx.coroutines.flow.FlowCollector

class TagListStateCollector(private val fragment: TagListFragment) : FlowCollector<Resource<TagResultDto>?> {
    override suspend fun emit(value: Resource<TagResultDto>?) {
        fragment.binding.apply {
            when (value) {
                // The flow's initial value, before any request has started.
                null -> {}
                is Resource.Success -> {
                    shimmerLoading.visibility = View.GONE
                    errorLayout.visibility = View.GONE
                    searchCount.visibility = View.VISIBLE
                    progress.visibility = fragment.tabLimit
                    tagsRecyclerView.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = true
                    value.data?.let {
                        // pageNumber receives the total result count, or 0 when absent, and this
                        // value later decides the empty branch, sets maxCount and feeds the
                        // page-limit calculation.
                        fragment.pageNumber = it.totalCount ?: 0
                        if (fragment.pageNumber > 0) {
                            fragment.pagination.visibility = View.VISIBLE
                            searchCount.visibility = View.VISIBLE
                            noDataLayout.visibility = fragment.tabLimit
                            // isTag picks the header: tag results fill textViewTagHeader and hide
                            // authorHeader, while author results show authorHeader and fill it
                            // from the matching author.
                            if (fragment.isTag) {
                                authorHeader.visibility = View.GONE
                                // Only the first content item is inspected, and its tags are
                                // searched for the one whose tagId equals selectedTitle.url; with
                                // no match the header text is left unchanged.
                                val tags = it.contents.firstOrNull()
                                val title =
                                    tags?.tags?.filter { t -> t.tagId == fragment.selectedTitle?.url }
                                        ?.getOrNull(0)
                                if (title != null) {
                                    // A matching tag with a null title falls back to the generic
                                    // tags string, and no screen view is logged in that case.
                                    textViewTagHeader.text =
                                        title.tagTitle ?: fragment.getString(R.string.tags)
                                    title.tagTitle?.let { t ->
                                        NetworkAwareFragment.logScreenView(
                                            "Tag Result - $t"
                                        )
                                    }
                                }
                            } else {
                                authorHeader.visibility = View.VISIBLE
                                val tags = it.contents.firstOrNull()
                                // Logs the author screen view for every author checked until a match is found
                                val authors =
                                    tags?.authors?.firstOrNull { it1 -> fragment.selectedTitle?.title?.let { t ->
                                        NetworkAwareFragment.logScreenView(
                                            "Author-$t"
                                        )
                                    }
                                        // Authors are matched by comparing id against
                                        // selectedTitle.title, not against url as tags are.
                                        it1.id == fragment.selectedTitle?.title }
                                if (authors != null) {
                                    authorDetails.text = authors.title ?: ""
                                    // The image URL is built with the SECTION_WITH_BG ordinal as
                                    // the template argument; a null image skips loading and leaves
                                    // imgStories as it was.
                                    val authorImageString =
                                        authors.image?.let { it1 ->
                                            ImageUtils.buildImageUrl(
                                                it1,
                                                TemplateType.SECTION_WITH_BG.ordinal
                                            )
                                        }
                                    // Glide loads only while the fragment still has a context,
                                    // showing place_holder_top_news until the image arrives and
                                    // decoding it as RGB_565 with fitCenter.
                                    authorImageString?.let { url ->
                                        fragment.context?.let { ctx ->
                                            Glide.with(ctx).load(url)
                                                .placeholder(R.drawable.place_holder_top_news)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .fitCenter().into(imgStories)
                                        }
                                    }
                                } else {
                                    // With no matching author, the whole author header is hidden.
                                    authorHeader.visibility = View.GONE
                                }

                            }
                        } else {
                            // For zero results the count is forced to 0, search count and
                            // pagination take the tabLimit visibility, the no-data layout is
                            // shown, and a no-content error is then tracked.
                            fragment.pageNumber = 0
                            searchCount.visibility = fragment.tabLimit
                            searchCount.visibility = fragment.tabLimit
                            noDataLayout.visibility = View.VISIBLE
                            fragment.pagination.visibility = fragment.tabLimit
                            val code = fragment.getString(R.string.status_no_content)
                            val errorMessage = fragment.getString(R.string.no_search_result_found)
                            // The tracked URL joins the first configured API link's top-news path
                            // with the selected title's url as the tags parameter, plus offset 0
                            // and limit 15; a null path or url is appended as the text null.
                            val topNews = StringBuilder()
                                .append("https://www.news.example")
                                .append(ApiConfig.apiLinks.firstOrNull()?.apiForTopNewsInSearchResults)
                                .append("?tags=")
                            topNews.append(fragment.selectedTitle?.url)
                            topNews.append("&offset=").append(0).append("&limit=")
                                .append(15)
                            val url = topNews.toString()
                            // The status_no_content string is passed as the error code, and
                            // tracking is skipped when the fragment has no context.
                            fragment.context?.let { it1 ->
                                fragment.trackErrorOccurred(
                                    it1 as ContextWrapper,
                                    code.toString(), errorMessage, url
                                )
                            }
                        }
                        // Example: 23 results with paginationPageLimit 10 give 2.3, which ceil
                        // turns into 3 pages for the last-page label, while 0 results give 0. This
                        // runs after both branches, so the empty case also resets the widget.
                        val pageCount = fragment.pageNumber.toFloat() / paginationWidget.paginationPageLimit
                        fragment.pageLimit = kotlin.math.ceil(pageCount).toInt()
                        paginationWidget.apply {
                            maxCount = fragment.pageNumber
                            binding.lastPage.text = fragment.pageLimit.toString()
                        }

                        // isFirstLoad makes the text clear, the update to page "1" and the
                        // listener registration happen once; later loads only refresh maxCount and
                        // the last-page label.
                        if (fragment.isFirstLoad) {
                            fragment.isFirstLoad = false
                            fragment.pagination.clearTexts()
                            fragment.pagination.updatePagination(fragment.pageNumber, "1")
                            fragment.pagination.setListener(fragment)
                        }
                        // On every Success with data, resetContents is called before the new
                        // contents are added with the true flag.
                        fragment.tagAdapter?.resetContents()
                        fragment.tagAdapter?.addContents(it.contents, true)
                    }
                    // stopLoadTimer runs on every Success, even when data is null, but never on
                    // Failure.
                    fragment.stopLoadTimer()
                }
                is Resource.Loading -> {
                    // Pagination stays disabled from here until a Success or Failure state enables
                    // it, so no page change can start while this load is pending.
                    scrollView.scrollTo(0, 0)
                    errorLayout.visibility = View.GONE
                    shimmerLoading.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = false
                    searchCount.visibility = View.INVISIBLE
                }
                is Resource.Failure -> {
                    shimmerLoading.visibility = View.GONE
                    // Failure shows the no-data layout but keeps the recycler visible and does not
                    // touch the adapter, so earlier items stay on screen.
                    errorLayout.visibility = fragment.tabLimit
                    fragment.pagination.isEnabled = true
                    noDataLayout.visibility = View.VISIBLE
                    tagsRecyclerView.visibility = View.VISIBLE
                    progress.visibility = fragment.tabLimit
                    val bundle = NetworkAwareFragment.createParamBundle("message", value.message)
                    Firebase.analytics.logEvent("error_event", bundle)
                    // These fallbacks match the menu collector: -1, "Unknown Reason" and "Unknown
                    // URL".
                    val errorCode = value.code ?: -1
                    val errorMessage = value.errorMessage ?: "Unknown Reason"
                    val errorNotifier = value.request?.url?.toString() ?: "Unknown URL"
                    fragment.context?.let {
                        fragment.trackErrorOccurred(
                            it as ContextWrapper,
                            errorCode.toString(),
                            errorMessage,
                            errorNotifier
                        )
                    }
                }
            }
        }
    }
}
