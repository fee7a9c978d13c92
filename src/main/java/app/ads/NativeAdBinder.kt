/*
 * Renders each loaded native ad into the given FrameLayout. It inflates the native ad layout,
 * replaces whatever the container held, and fills the headline and body text. It then chooses
 * which media views are visible depending on whether the ad has video. Finally it registers the
 * asset views on the NativeAdView and sets the ad on it so the SDK can track those views.
 */
package app.ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.imageview.ShapeableImageView
import com.renvofen.mmtv.R

class NativeAdBinder(
    private val context: Context,
    private val container: FrameLayout,
    private val adManager: AdManager
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        container.apply {
            val adView = View.inflate(this@NativeAdBinder.context, R.layout.layout_admob_native_ad, null)
            // Clearing first keeps only the newest ad in the container when this listener fires
            // again.
            removeAllViews()
            addView(adView)

            // Each !! throws if the inflated layout lacks that id, so the layout and these ids
            // must stay in step.
            val nativeAdView = adView.findViewById<NativeAdView>(R.id.native_ad_view)!!
            nativeAdView.setNativeAd(nativeAd)

            val headlineView = nativeAdView.findViewById<TextView>(R.id.home_ad_headline)!!
            headlineView.text = nativeAd.headline

            val bodyCopy = nativeAdView.findViewById<TextView>(R.id.home_ad_body)!!
            bodyCopy.text = nativeAd.body

            val mediaView = nativeAdView.findViewById<MediaView>(R.id.home_ad_media)!!
            val imageView = nativeAdView.findViewById<AppCompatImageView>(R.id.home_ad_icon)!!
            val smallImageView = nativeAdView.findViewById<ShapeableImageView>(R.id.home_ad_image)!!

            // Example: a video ad shows the media view and the icon and hides the small image. An
            // ad without video, or with null media content (the comparison is then false), shows
            // only the media view.
            if (nativeAd.mediaContent?.hasVideoContent() == true) {
                mediaView.mediaContent = nativeAd.mediaContent
                mediaView.visibility = View.VISIBLE
                imageView.visibility = View.VISIBLE
                smallImageView.visibility = View.GONE
            } else {
                if (nativeAd.images.isNotEmpty()) {
                    val image = nativeAd.images.first()
                }
                mediaView.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                smallImageView.visibility = View.GONE
            }

            // Registering these views on the NativeAdView lets the SDK attribute clicks on them to
            // the ad.
            nativeAdView.headlineView = headlineView
            nativeAdView.bodyView = bodyCopy
            nativeAdView.mediaView = mediaView
            nativeAdView.setNativeAd(nativeAd)
        }
    }
}
