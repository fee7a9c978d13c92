/*
 * Routes a click to one of several targets by the id given at construction, and casts target to
 * the type that id expects. The view may be null, and it is passed on unchanged where a branch
 * takes it. Any id outside 0 to 4 falls to the else branch.
 */
package app.click

import android.view.View
import app.debugger.DebuggerSyncTask
import app.debugger.view.MessageType
import com.miteria.ssolib.MobileVerificationFragment
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.presentation.common.view.PaginationWidget
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import com.moengage.sdk.debugger.MoEDebuggerActivity

class MixedClickListener(val target: Any, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {

            0 -> LoginActivity.onBackClick(target as LoginActivity, v)

            1 -> {
                val activity = target as MoEDebuggerActivity
                val viewModel = activity.C
                val selected = activity.A
                // The sync task is handed to the view model's task handler, and the message is
                // shown right after, without waiting on the task.
                viewModel.instance.taskHandler.execute(DebuggerSyncTask(viewModel, selected))
                val message = activity.resources.getString(2131951947)
                activity.o(message, MessageType.TOAST)
            }

            2 -> MobileVerificationFragment.clearError(target as MobileVerificationFragment, v)

            3 -> {
                val widget = target as PaginationWidget
                // toIntOrNull() gives null when the page input is empty or not a
                // number, so only a valid integer reaches the comparison.
                val typedPage = widget.binding.pageInput.text.toString().toIntOrNull()
                // Only a parsed page that differs from currentPage triggers a notification. If the
                // listener reference yields null, nothing is called.
                if (typedPage != null && widget.currentPage != typedPage) {
                    widget.listenerRef.get()?.onPageSelected(widget.offset.toString())
                }
            }

            4 -> {
                val fragment = target as HomeFragment
                // The link comes from a string resource and is handed unchanged to openLink.
                val link = fragment.getString(2131951838)
                fragment.openLink(link)
            }

            else -> androidx.media3.ui.c_2.a(target as androidx.media3.ui.c_2)
        }
    }
}
