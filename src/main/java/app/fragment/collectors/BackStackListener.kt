package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import com.renvofen.mmtv.presentation.fragment.ViewBackStackLambda
import java.util.regex.Matcher
import java.util.regex.Pattern

private class BackStackListener(private val fragment: ArticlesFragment) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        val binding = fragment.binding
        // Without a binding the first page, position 0, is used.
        val currentItem = if (binding != null) {
            (binding.viewPager as ViewPager2).getCurrentItem()
        } else {
            0
        }
        // Looks up the page by its "f" plus position tag.
        val findFragmentByTag = fragment.getChildFragmentManager().findFragmentByTag("f$currentItem")
        var detailsFragment: ArticleDetailsFragment? = null
        if (findFragmentByTag is ArticleDetailsFragment) {
            detailsFragment = findFragmentByTag
        }
        // Only an ArticleDetailsFragment resumes media, using the story WebView when it came from
        // a story and the article WebView otherwise.
        if (detailsFragment != null) {
            if (detailsFragment.isFromStory) {
                WebViewMediaController.resumeMedia(detailsFragment.getBinding().storyWebView)
            } else {
                WebViewMediaController.resumeMedia(detailsFragment.getBinding().articleWebView)
            }
        }
        val list = fragment.getParentFragmentManager().getFragments()
        val obj = j6.p_2.D(list)
        val link = fragment.getCurrentUrl()
        val resolvedUrl = fragment.resolveUrl(link)
        var matcher: Matcher? = null
        try {
            // Section path between the domain and the year folder of the article URL
            matcher = resolvedUrl?.let { t -> Pattern.compile("(?<=\\.com/).*?(?=/\\d{4}/)").matcher(t) }
        } catch (e: Exception) {
            println("Invalid regex: ${e.localizedMessage}")
        }
        // With no URL or no match the section list handed to ViewBackStackLambda is null.
        val value = if (matcher != null && matcher.find()) matcher.group() else null
        E6.d_2.o(
            kotlin.jvm.internal.g.a(fragment),
            F6.P_2.b, ViewBackStackLambda(obj, fragment, if (value != null)
                value.split("/") else null, null), 2)
    }
}
