/*
 * Holds a zero flags constant and a listener interface for WebView posted messages. Its static
 * block parses two URI strings and discards the results.
 */
package web.messaging;

import android.net.Uri;
import android.webkit.WebView;
import androidx.webkit.JavaScriptReplyProxy;

public final class WebMessageCompat {
    public static final int NO_FLAGS = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    public interface PostMessageListener {
        void onPostMessage(WebView view, WebMessage message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }
}
