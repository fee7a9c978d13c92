// Stand-in for the Amazon Publisher Services (APS) SDK (not served here). No bid ever succeeds
// with the stand-in, so no response is ever created.
package com.amazon.device.ads;

/** A winning bid for one slot. */
public abstract class DTBAdResponse {
}
