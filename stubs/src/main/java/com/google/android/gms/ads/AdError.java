// Stand-in for the Google Mobile Ads SDK (play-services-ads, the v20+ API with the admanager and
// nativead packages: no version of it is served by the registries here). The app's ad layer only
// ever receives "no ad" answers from these stand-ins.
package com.google.android.gms.ads;

/** An ad error: a code, a message and the domain it comes from. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        // Unlike Google's SDK, no Cause field is included.
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
