/*
 * Cuts source from index digits up to, but not including, startIndex plus totalLength.
 */
package com.miteria.ssolib;

public final class StringSlicer {
    public static String substring(int totalLength, int startIndex, String source, int digits) {
        return source.subSequence(digits, startIndex + totalLength).toString();
    }
}
