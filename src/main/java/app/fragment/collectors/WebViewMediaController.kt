/*
 * Controls media in WebViews by injecting JavaScript and calling the WebView's own onPause and
 * onResume. pauseMedia pauses videos and marks iframes, resumeMedia may restart one visible video,
 * and stopMedia pauses video and audio and reloads iframes. Per-WebView state lives in two maps on
 * this singleton, keyed by the WebView's hashCode and shared by all callers. resumeMedia runs its
 * script only when resumeStates holds true for that key, and both resumeMedia and stopMedia delete
 * their entries. Each script runs asynchronously, so its result reaches Kotlin after the calling
 * method has returned.
 */
package app.fragment.collectors

import android.webkit.WebView

/**
 * Pauses, resumes and stops media playing inside WebViews.
 */
object WebViewMediaController {

    // Track if media was playing before pause
    val pausedStates = mutableMapOf<Int, Boolean>()

    // Track if media should be resumed for a WebView
    val resumeStates = mutableMapOf<Int, Boolean>()

    /**
     * Pause all media in the WebView but preserve state
     */
    fun pauseMedia(webView: WebView) {
        // The same WebView instance always yields the same hashCode, so pause, resume and stop on
        // one view read and write the same map entries.
        val id = webView.hashCode()

        // Pause HTML5 videos by JS
        webView.evaluateJavascript(
            """
                (function() {
                    var playingVideos = [];
                    var positions = {};
                    
                    // Handle HTML5 video elements
                    var videos = document.getElementsByTagName('video');
                    for(var i = 0; i < videos.length; i++) {
                        // Store if it was playing
                        if(!videos[i].paused) {
                            playingVideos.push(i);
                            positions[i] = videos[i].currentTime;
                        }
                        // Pause the video
                        videos[i].pause();
                    }
                    
                    // Handle iframes (embedded players)
                    var iframes = document.getElementsByTagName('iframe');
                    for(var i = 0; i < iframes.length; i++) {
                        try {
                            // For iframes, we'll simply add a flag to pause them
                            // but not reload them (to preserve their state)
                            if(iframes[i].contentWindow) {
                                iframes[i].dataset.wasPaused = 'true';
                            }
                        } catch(e) {
                            console.error('Error handling iframe:', e);
                        }
                    }
                    
                    return JSON.stringify({
                        playingVideos: playingVideos,
                        positions: positions
                    });
                })();
            """
        ) { result ->
            pausedStates[id] = result.contains("true") // basic flag
            // The script returns a JSON string listing the indexes of videos that were playing,
            // with their currentTime. That raw result and the id go to PlayingVideosCallback. This
            // callback runs only after pauseMedia has returned, so webView.onPause below has
            // already been called by then.
            PlayingVideosCallback(id).onReceiveValue(result)
        }

        // Pause WebView itself
        webView.onPause()
    }

    /**
     * Resume media in the WebView that was paused
     */
    fun resumeMedia(webView: WebView) {
        // Reads resumeStates, which pauseMedia's script result sets: true only when a video was
        // playing at the pause.
        val id = webView.hashCode()
        // A missing entry counts as false. A WebView that was never paused, or has already been
        // resumed or stopped, therefore gets onResume only and no script.
        val wasPaused = resumeStates[id] ?: false

        // Resume WebView
        webView.onResume()

        // Only try to resume media if it was explicitly paused
        if (wasPaused) {
            // The script resumes at most one video: the first that lies wholly inside the viewport
            // and has readyState of at least 3. It does this only once the page carries the
            // data-user-interacted attribute. Otherwise it installs a one-shot click listener that
            // sets that attribute, so a later resume can play. Iframes only lose their wasPaused
            // marker. No callback is passed, so play failures show only in the page console.
            webView.evaluateJavascript(
                """
                    (function() {
                        // Check if the user has interacted with the page
                        if (document.documentElement.hasAttribute('data-user-interacted')) {
                            // Find all videos
                            var videos = document.getElementsByTagName('video');
                            
                            // Check if there's any video we can try to resume
                            for(var i = 0; i < videos.length; i++) {
                                // Only resume videos that are visible and have loaded
                                var rect = videos[i].getBoundingClientRect();
                                var isVisible = (
                                    rect.top >= 0 &&
                                    rect.left >= 0 &&
                                    rect.bottom <= window.innerHeight &&
                                    rect.right <= window.innerWidth
                                );
                                
                                if (isVisible && videos[i].readyState >= 3) {
                                    videos[i].play()
                                    .then(function() {
                                        console.log('Video resumed successfully');
                                    })
                                    .catch(function(error) {
                                        console.log('Could not resume video: ' + error.message);
                                    });
                                    break; // Just try to resume one video
                                }
                            }
                            
                            // Handle iframes that were playing
                            var iframes = document.getElementsByTagName('iframe');
                            for(var i = 0; i < iframes.length; i++) {
                                try {
                                    if(iframes[i].dataset.wasPaused === 'true') {
                                        // For iframe players, we may need a user interaction
                                        // so we'll just remove our flag but not try to play
                                        delete iframes[i].dataset.wasPaused;
                                    }
                                } catch(e) {
                                    console.error('Error handling iframe:', e);
                                }
                            }
                        } else {
                            // Add a click listener to the document to enable resuming after user interaction
                            document.documentElement.addEventListener('click', function userInteractionHandler() {
                                document.documentElement.setAttribute('data-user-interacted', 'true');
                                document.documentElement.removeEventListener('click', userInteractionHandler);
                            });
                        }
                    })();
                """,
                null
            )
        }

        // Clean up the resume state
        resumeStates.remove(id)
    }

    /**
     * Stop all media in the WebView, including iframes.
     */
    fun stopMedia(webView: WebView) {
        // Needs no earlier pause. Because it removes both map entries for this id, a later
        // resumeMedia on the same WebView runs no script.
        val id = webView.hashCode()

        // Unlike pauseMedia, this also pauses audio elements. It reloads every iframe by blanking
        // and restoring its src, which discards embedded players' state. Errors are caught per
        // iframe, so one failure does not end the loop.
        webView.evaluateJavascript(
            """
                (function() {
                    // Stop HTML5 video elements
                    var videos = document.getElementsByTagName('video');
                    for(var i = 0; i < videos.length; i++) {
                        videos[i].pause();
                    }
                    
                    // Stop audio elements
                    var audios = document.getElementsByTagName('audio');
                    for(var i = 0; i < audios.length; i++) {
                        audios[i].pause();
                    }
                    
                    // Reset iframes (completely reload them)
                    var iframes = document.getElementsByTagName('iframe');
                    for(var i = 0; i < iframes.length; i++) {
                        try {
                            var src = iframes[i].src;
                            iframes[i].src = '';
                            iframes[i].src = src;
                        } catch(e) {
                            console.error('Error handling iframe:', e);
                        }
                    }
                })();
            """,
            null
        )

        // Clean up states
        resumeStates.remove(id)
        // These removals happen at once, while the script above runs later. A pauseMedia callback
        // that is still pending for this id can therefore write pausedStates again after this
        // point.
        pausedStates.remove(id)

        // Pause WebView too
        webView.onPause()
    }
}
