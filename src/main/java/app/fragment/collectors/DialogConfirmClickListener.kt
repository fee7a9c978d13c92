/*
 * Handles the dialog's confirm button. It deletes the account through the fragment's SSO helper
 * only when clearSso is set, and it dismisses the dialog in every case.
 */
package app.fragment.collectors

import android.app.Dialog
import android.view.View
import com.renvofen.mmtv.presentation.fragment.HomeFragment2

class DialogConfirmClickListener(
    private val clearSso: Boolean,
    private val fragment: HomeFragment2,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (clearSso) {
            fragment.ssoHelper.deleteAccount()
        }
        dialog.dismiss()
    }
}
