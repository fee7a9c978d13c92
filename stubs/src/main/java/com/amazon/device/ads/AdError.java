// Stand-in for the Amazon Publisher Services (APS) SDK (com.amazon.android:aps-sdk, not served by
// the registries here). Every bid request it gets is answered with "no fill".
package com.amazon.device.ads;

/** Why a bid request failed. */
public class AdError {
    /** The kinds of failure a bid request can end in. */
    public enum ErrorCode { NO_FILL }

    /**
     * Unlike the APS SDK, only NO_FILL exists.
     */
    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
