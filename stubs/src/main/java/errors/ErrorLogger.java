package errors;

import android.util.Log;

/**
 * Stand-in for the engagement SDK's error log (served by no registry here): writes to the
 * platform log.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String message, Throwable error) {
        Log.e("ErrorLogger", message, error);
    }
}
