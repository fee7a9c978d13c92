// Stand-in for the Amazon Publisher Services (APS) SDK (not served here). Every bid request is
// answered with "no fill", on the main thread after loadAd returns.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One bid request for the sizes set on it. */
public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        // Unlike APS, no network request; always NO_FILL.
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No bid for " + sizes.size() + " size(s)")));
    }
}
