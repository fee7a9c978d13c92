// Stand-in for the Amazon Publisher Services (APS) SDK (not served here).
package com.amazon.device.ads;

/** Receives the outcome of a bid request. */
public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
