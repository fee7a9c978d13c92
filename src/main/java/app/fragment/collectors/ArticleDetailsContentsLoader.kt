/*
 * Turns each successful meta-tag emission into article-view analytics. The loader hands the view
 * model's _metaTag flow to a private collector. On Success, the collector splits the fragment's
 * last loaded URL into category, section and sub-section. It reads tags, authors and last-modified
 * time from the first content entry. It then sends a viewed-article event to the lens tracker, an
 * "Article Viewed" MoEngage event when the fragment has a context, and a screen view, and finally
 * cancels the fragment's articleJob.
 */
package app.fragment.collectors

import app.analytics.events.AdEventType
import app.analytics.events.AdSection
import app.analytics.events.AnalyticsKey
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.renvofen.mmtv.data.source.dto.homeDto.EventPageData
import com.renvofen.mmtv.data.source.dto.homeDto.EventViewedArticle
import com.renvofen.mmtv.domain.model.ComponentConfigs
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

class ArticleDetailsContentsLoader(
    private val fragment: ArticleDetailsFragment
) {
    /**
     * Collects the meta tag flow and reports every successfully loaded article to analytics.
     */
    suspend fun loadContents() {
        // collect suspends, so this call returns only when the flow completes or the calling
        // coroutine is cancelled.
        fragment.homeViewModel._metaTag.collect(
            ArticleViewedCollector(fragment)
        )
    }

    private class ArticleViewedCollector(
        private val fragment: ArticleDetailsFragment
    ) : FlowCollector<Resource<ComponentConfigs?>?> {
        override suspend fun emit(value: Resource<ComponentConfigs?>?) {
            // Only Success does any work; Loading, Failure and a null emission are ignored.
            when (value) {
                is Resource.Loading -> {}
                is Resource.Success -> {
                    val response = value.data
                    // firstOrNull() leaves contents null for an empty list, the same as for a null
                    // list absorbed by the safe calls.
                    val contents = response?.contents?.firstOrNull()
                    val contentUrl = contents?.contentTitle?.url

                    // Category data comes from the fragment's loaded URL, not from the response.
                    val input = fragment.lastLoadedUrl

                    // Path segments between ".com/" and the "/yyyy/" date part of the URL
                    val extractedText = try {
                        // The lookbehind and lookahead keep ".com/" and the four-digit segment out
                        // of the match, and the lazy quantifier stops at the first such segment,
                        // so "a.com/news/state/local/1234/x" yields "news/state/local".
                        val pattern = Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)")
                        // A null URL gives a null matcher, so extractedText is null and no
                        // exception is raised.
                        val match = input?.let { pattern.matcher(it) }
                        if (match != null && match.find()) match.group() else null
                    } catch (e: Exception) {
                        println("Invalid regex: ${e.localizedMessage}")
                        null
                    }

                    // sData is null when nothing matched, which the size checks below treat as
                    // zero segments.
                    val sData = extractedText?.split("/")

                    // A missing segment becomes "", so "news" alone gives category "news" and
                    // empty section and summary.
                    var category = if ((sData?.size ?: 0) > 0) sData?.get(0) else ""
                    var section = if ((sData?.size ?: 0) > 1) sData?.get(1) else ""
                    var summary = if ((sData?.size ?: 0) > 2) sData?.get(2) else ""

                    val tags = contents?.tags?.map { it.tagName }?.joinToString(",") ?: ""
                    // Authors are joined with commas; a null or empty list falls back to the fixed
                    // string.
                    val reporter =
                        contents?.authors?.map { it.name }?.takeIf { it.isNotEmpty() }?.joinToString(",")
                            ?: "\u0d38\u0d4d\u0d35\u0d28\u0d4d\u0d24\u0d02 \u0d32\u0d47\u0d16\u0d15\u0d7b"
                    // lastModified is read as epoch milliseconds; 0 gives "", otherwise it is
                    // formatted in UTC with milliseconds and a literal Z.
                    val sPublishedAt = contents?.lastModified?.let { lastModified ->
                        val publishedMillis = lastModified.toLong()
                        if (publishedMillis == 0L) {
                            ""
                        } else {
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                            dateFormat.format(Date(publishedMillis))
                        }
                    } ?: ""
                    val articleEvent = EventViewedArticle(
                        channel = category,
                        section = section,
                        subSection = summary,
                        origin = "direct",
                        tag = tags,
                        authors = reporter,
                        lastModifiedAt = sPublishedAt,
                        isPrime = "no"
                    )
                    // title.toString() turns a missing title into the text "null".
                    var pData = EventPageData(
                        site = "www.newsportal.example",
                        title = contents?.contentTitle?.title.toString(),
                        url = fragment.getShareUrl()
                    )

                    fragment.lensEventTracker
                        .trackViewedArticle(
                            AdEventType.VIEWED_ARTICLE.value,
                            AdSection.VIEW.value,
                            articleEvent,
                            pData
                        )

                    //segmentification start
                    fragment.context?.let { context ->
                        val category = if ((sData?.size ?: 0) > 0) sData?.get(0) ?: "" else ""
                        val subCategory = if ((sData?.size ?: 0) > 1) sData?.get(1) ?: "" else ""
                        val subSubCategory = if ((sData?.size ?: 0) > 2) sData?.get(2) ?: "" else ""
                        // Id and title come from fragment.article, not from the response;
                        // toString() gives "null" when either is absent.
                        val articleId = fragment.article?.id.toString()
                        val articleTitle = fragment.article?.contentTitle?.title.toString()
                        // List.toString() gives "[A, B]" for authors A and B; a null or empty list
                        // gives "null".
                        val articleAuthors = contents?.authors?.let { authors ->
                            authors.map { it.name }.takeIf { it.isNotEmpty() }
                        }.toString()

                        // Each attribute takes the value first and the key second.
                        Properties().apply {
                            addAttribute(articleId, AnalyticsKey.ARTICLE_ID.value)
                            addAttribute(articleTitle, AnalyticsKey.ARTICLE_TITLE.value)
                            addAttribute(category, AnalyticsKey.CATEGORY.value)
                            addAttribute(subCategory, AnalyticsKey.SUB_CATEGORY.value)
                            addAttribute(subSubCategory, AnalyticsKey.SUB_SUB_CATEGORY.value)
                            addAttribute(articleAuthors, AnalyticsKey.AUTHOR.value)
                            addAttribute("From Deeplink", AnalyticsKey.SOURCE.value)
                        }.also {
                            MoEAnalyticsHelper.trackEvent(context, "Article Viewed", it)
                        }
                    }

                    //segmentification end

                    pData.title?.let {
                        NetworkAwareFragment.logScreenView(it)
                    }

                    // The cancel comes after every event has been sent; a null articleJob means
                    // nothing is cancelled.
                    fragment.articleJob?.cancel()
                }
                is Resource.Failure -> {}
                null -> {}
            }
        }
    }
}
