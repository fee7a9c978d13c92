// Stand-in for the Akamai AMP player SDK's native-library loader (the SDK is not served by the
// registries here, and its native libraries are not part of this build).
package com.akamai.utils;

import android.util.Log;

/** Loads one of the player's native libraries, once per name. */
public final class NativeLibraryLoader {
    private NativeLibraryLoader() {}

    /** Returns whether the library is loaded; a missing library is logged under the caller's tag. */
    public static boolean load(String libraryName, String tag) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(tag, "Native library " + libraryName + " is not available: " + e.getMessage());
            return false;
        }
    }
}
