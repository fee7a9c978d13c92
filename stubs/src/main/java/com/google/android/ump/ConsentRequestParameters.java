// Stand-in for Google's User Messaging Platform consent SDK (not served here).
package com.google.android.ump;

/** The parameters of a consent information update. */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
