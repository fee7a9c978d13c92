// Stand-in for the Google Mobile Ads SDK (play-services-ads v20+ API, not served here).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoAdAnswer;

/** A banner view; every load here ends in "no fill" and the view stays empty. */
public class AdManagerAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * The request and ad unit id go unread here; the SDK sends both.
     */
    public void loadAd(AdManagerAdRequest request) {
        NoAdAnswer.post(adListener);
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
