/*
 * Returns a fresh, empty WindowInsets builder on each call.
 */
package app.codec;

import android.view.WindowInsets;

public final class WindowInsetsBuilders {
    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }
}
