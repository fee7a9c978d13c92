// Stand-in for the Akamai AMP player SDK's utilities (the SDK is not served here).
package com.akamai.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

/** Host helpers of the HTTP downloaders. */
public final class Utils {
    private Utils() {}

    /**
     * Whether the host must be reached by its IP address with the name sent in the Host header;
     * the stand-in treats every host as standard, so requests go to the name as given.
     */
    public static boolean isNonStandardHost(String host) {
        return false;
    }

    /** The same URL with the host replaced by its resolved IP address. */
    public static URL setIPasHost(URL url) throws IOException {
        String ip = InetAddress.getByName(url.getHost()).getHostAddress();
        return new URL(url.getProtocol(), ip, url.getPort(), url.getFile());
    }
}
