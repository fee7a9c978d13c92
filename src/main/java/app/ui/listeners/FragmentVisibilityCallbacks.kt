/*
 * Pauses web media in other fragments and hides article list content when a fragment comes to the
 * foreground, through fragment lifecycle callbacks. On each resume, every other fragment in the
 * activity's manager is checked: an ArticleDetailsFragment gets one web view paused, and an
 * ArticlesFragment is hidden unless the resumed fragment shows article details. On start, the same
 * sweep runs only for LiveTvFragment.
 */
package app.ui.listeners

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragment.collectors.ArticleDetailsFragment
import app.fragment.collectors.LiveTvFragment
import app.fragment.collectors.WebViewMediaController
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment

class FragmentVisibilityCallbacks(
    private val activity: MainActivity
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        // The list comes from the activity's own manager, not the fm argument, so fragments nested
        // in other fragments are not swept.
        for (frag in activity.supportFragmentManager.fragments) {
            if (frag != f) {
                when (frag) {
                    is ArticleDetailsFragment -> {
                        // isFromStory chooses between storyWebView and articleWebView; only the
                        // chosen view is paused.
                        if (frag.isFromStory) {
                            WebViewMediaController.pauseMedia(
                                frag.binding.storyWebView
                            )
                        } else {
                            WebViewMediaController.pauseMedia(
                                frag.binding.articleWebView
                            )
                        }
                    }
                    is ArticlesFragment -> {
                        // A resumed ArticleDetailsFragment leaves the list content shown; any
                        // other resumed fragment hides it.
                        if (f !is ArticleDetailsFragment) {
                            frag.hideContent()
                        }
                    }
                }
            }
        }
    }

    /**
     * Start comes before resume, so a LiveTvFragment triggers the pause and hide here first and
     * again when it resumes.
     */
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is LiveTvFragment) {
            for (frag in activity.supportFragmentManager.fragments) {
                if (frag != f) {
                    when (frag) {
                        is ArticleDetailsFragment -> {
                            if (frag.isFromStory) {
                                WebViewMediaController.pauseMedia(
                                    frag.binding.storyWebView
                                )
                            } else {
                                WebViewMediaController.pauseMedia(
                                    frag.binding.articleWebView
                                )
                            }
                        }
                        is ArticlesFragment -> {
                            // Unlike the resume path, the list is hidden here with no check on the
                            // starting fragment's type.
                            frag.hideContent()
                        }
                    }
                }
            }
        }
    }
}
