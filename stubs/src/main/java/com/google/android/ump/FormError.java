// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump, not served by
// the registries here).
package com.google.android.ump;

/** An error of a consent request or form. */
public class FormError {
    /** Error codes. */
    public static final class ErrorCode {
        /** There was an error loading data from the network. */
        public static final int INTERNET_ERROR = 2;

        private ErrorCode() {}
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
