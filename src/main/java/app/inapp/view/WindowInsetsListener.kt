/*
 * Sets margins on the HTML container when window insets are applied. It reads the navigation and
 * status bar heights stored in the engine's view metadata. It picks one of three Spacing layouts
 * depending on whether the right or left system-bar inset is non-zero. It applies that spacing as
 * margins, logs it, and passes the insets on to the default handling.
 */
package app.inapp.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.messages.LogMessageProviderWithArgs
import model.SdkComponents
import models.Spacing

internal class WindowInsetsListener(
    private val engine: HtmlViewEngine,
    private val container: RelativeLayout,
    private val sdkInstance: SdkComponents
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsetsCompat: WindowInsetsCompat
    ): WindowInsetsCompat {
        // These insets only show which side is non-zero. The margin values come from the stored
        // bar heights, not from these insets.
        val systemBarInsets =
            windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        val viewConfig = engine.viewConfig
        val navigationBarHeight = viewConfig.navigationBarHeight
        val statusBarHeight = viewConfig.statusBarHeight
        var spacing: Spacing
        // The navigation bar side decides which horizontal margin is kept free.
        if (systemBarInsets.right > 0) {
            // Right is checked first, so when both sides report an inset this layout is used.
            spacing = Spacing(0, navigationBarHeight, statusBarHeight, 0)
        } else if (systemBarInsets.left > 0) {
            spacing = Spacing(navigationBarHeight, 0, statusBarHeight, 0)
        } else {
            spacing = Spacing(0, 0, statusBarHeight, 0)
        }
        val layoutParams = container.layoutParams
        // Margins are applied only when the container's params support them. Otherwise the spacing
        // is only logged.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom)
        }
        sdkInstance.logger.log(message = LogMessageProviderWithArgs(12, engine, spacing))
        // Delegates to ViewCompat so the view keeps its default inset handling, and returns the
        // insets it produces.
        return ViewCompat.onApplyWindowInsets(view, windowInsetsCompat)
    }
}
