/*
 * Supplies the ViewPager2 pages for an article list, building a fresh ArticleDetailsFragment for
 * each page with its arguments bundle. The page count is the count passed in, not the size of
 * articles.
 */
package app.home.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.pager.BasePagerAdapter
import com.renvofen.mmtv.domain.model.Articles
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import app.fragment.collectors.ArticleDetailsFragment

class ArticlePagerAdapter(
    fragment: ArticlesFragment,
    private val count: Int,
    private val articles: Articles?,
    private val fromStory: Boolean,
    private val sectionName: String
) : BasePagerAdapter(fragment) {

    override fun getItemCount(): Int {
        return count
    }

    override fun createFragment(position: Int): Fragment {
        val articleDetailsFragment = ArticleDetailsFragment()

        val bundle = Bundle()
        // The page position is also the index into articles. When articles is null, every page
        // gets a null article under this key.
        bundle.putSerializable("ARTICLE_DETAIL_KEY", articles?.get(position))
        bundle.putSerializable("IS_FROM_STORY", fromStory)
        bundle.putString("SECTION_NAME", sectionName)
        bundle.putInt("ARTICLE_POS", position)

        articleDetailsFragment.arguments = bundle
        return articleDetailsFragment
    }
}
