// Stand-in for the Amazon Publisher Services (APS) SDK's interstitial activity (not served here).
// The app calls its member under the shrunk name b(), so the stand-in keeps that name.
package com.amazon.aps.ads.activity;

import android.app.Activity;

/** Shows an APS interstitial; b() is its close action. */
public class ApsInterstitialActivity extends Activity {
    public void b() {
        finish();
    }
}
