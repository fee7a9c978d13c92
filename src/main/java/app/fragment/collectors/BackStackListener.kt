/*
 * Runs on every back stack change and works from the page that ArticlesFragment's pager currently
 * shows. If that page is an ArticleDetailsFragment, it resumes WebView media there, using the
 * story or the article WebView as isFromStory selects. It then takes the section path out of the
 * page's article URL. Together with the topmost fragment of the parent manager, it hands that path
 * to ViewBackStackLambda, which runs on an IO coroutine in the fragment's lifecycle scope.
 */
package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment.ViewBackStackLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.regex.Matcher
import java.util.regex.Pattern

class BackStackListener(private val fragment: ArticlesFragment) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        val binding = fragment.binding
        // Without a binding the position falls back to 0, so the first page is used.
        val currentItem = if (binding != null) {
            (binding.activityRetainedComponent as ViewPager2).getCurrentItem()
        } else {
            0
        }
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which defaults to the
        // position, so this finds the visible page.
        val findFragmentByTag = fragment.getChildFragmentManager().findFragmentByTag("f$currentItem")
        var detailsFragment: ArticleDetailsFragment? = null
        if (findFragmentByTag is ArticleDetailsFragment) {
            detailsFragment = findFragmentByTag
        }
        if (detailsFragment != null) {
            if (detailsFragment.isFromStory) {
                WebViewMediaController.resumeMedia(detailsFragment.binding.storyWebView)
            } else {
                WebViewMediaController.resumeMedia(detailsFragment.binding.articleWebView)
            }
        }
        val list = fragment.getParentFragmentManager().getFragments()
        // Null when the parent manager holds no fragments.
        val obj = list.lastOrNull()
        val resolvedUrl = fragment.buildArticleUrl(currentItem)
        var matcher: Matcher? = null
        try {
            // Section path between the domain and the year folder of the article URL
            matcher = resolvedUrl?.let { t -> Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)").matcher(t) }
        } catch (e: Exception) {
            println("Invalid regex: ${e.localizedMessage}")
        }
        // Example: a URL whose part after ".com/" is "a/b/1234/c" yields "a/b", split into ["a",
        // "b"]. A null URL or no match passes null instead.
        val value = if (matcher != null && matcher.find()) matcher.group() else null
        val lambda = ViewBackStackLambda(obj, fragment, if (value != null)
                value.split("/") else null)
        // The lambda runs off the main thread.
        fragment.lifecycleScope.launch(Dispatchers.IO) { lambda() }
    }
}
