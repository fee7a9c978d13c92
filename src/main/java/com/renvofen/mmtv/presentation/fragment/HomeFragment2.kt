/*
 * Acts as the home settings screen. On view creation it marks the activity-scoped bottom
 * navigation as shown but disabled. It wires the toggle and three entry views to click listeners
 * that each receive this fragment and a number. It also registers itself with the injected sign-in
 * helper to receive delete-account results. The toggle mirrors whether the app may post
 * notifications. Delete results arrive through onDeleteStatus and are displayed with
 * showMessageDialog.
 */
package com.renvofen.mmtv.presentation.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import callback.DeleteCallbackListener
import com.miteria.ssolib.Model.DeleteStatus
import app.click.ActionClickListener
import app.click.MarketClickListener
import app.click.PlayerClickListener
import app.click.SettingsClickListener
import com.renvofen.mmtv.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentHome2Binding
import app.fragment.collectors.DialogConfirmClickListener
import app.fragment.collectors.HiltFragmentBase
import javax.inject.Inject
import app.sso2.SSOHelper
import app.home.state.BottomNavSharedViewModel
import app.home.state.SharedViewModel

@AndroidEntryPoint
class HomeFragment2 : HiltFragmentBase() {
    lateinit var binding:FragmentHome2Binding

    /**
     * Both view models come from the activity's ViewModelProvider in onViewCreated, so they are
     * shared with other fragments of the same activity rather than owned by this one.
     */
    lateinit var bottomNavSharedViewModel: BottomNavSharedViewModel
    lateinit var sharedViewModel: SharedViewModel
     /**
      * Hilt fills this when the fragment attaches, before onViewCreated uses it.
      */
     @Inject lateinit var ssoHelper:SSOHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHome2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // The value is read fresh on each resume, so the switch follows changes made in system
            // settings while the screen was away. With no context the switch is left as it was.
            binding.toggle.isChecked = NotificationManagerCompat.from(it).areNotificationsEnabled()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomNavSharedViewModel = ViewModelProvider(requireActivity()).get(
            BottomNavSharedViewModel::class.java
        )
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        // The bar is asked to be shown yet marked disabled; the two flags live in different shared
        // view models.
        bottomNavSharedViewModel.setBottomNavShown(true)
        sharedViewModel.setBottomNavEnabled(false)
        binding.toggle.setOnClickListener(SettingsClickListener(this, 6))
        binding.marketView.setOnClickListener(MarketClickListener(this, 7))
        binding.actionView.setOnClickListener(ActionClickListener(this, 11))
        binding.playerView.setOnClickListener(PlayerClickListener(this, 11))
        binding.versionText.setText("4.0.56")
        // Assigning replaces whatever listener the helper held before, so delete results go to the
        // fragment that ran onViewCreated most recently.
        ssoHelper.deleteCallbackListener= DeleteCallbackListener(this)
    }
    /**
     * Builds a new dialog from the logout layout on every call, and does nothing if the fragment
     * has no context. Each !! throws if the layout lacks that view. With isLogInPopup true, the
     * cancel button is forced visible and the confirm button is relabelled as delete. Otherwise
     * both keep the layout's defaults. The flag is also handed to the confirm listener.
     */
    fun showMessageDialog(message: String?, isLogInPopup: Boolean) {
        context?.let {
            val dialog = Dialog(it)
            dialog.setContentView(R.layout.dialog_logout)
            val bodyText = dialog.findViewById<AppCompatTextView>(R.id.txt_logout)!!
            bodyText.text = message
            val yesBtn = dialog.findViewById<AppCompatTextView>(R.id.txt_yes)!!
            yesBtn.setOnClickListener(DialogConfirmClickListener(isLogInPopup, this, dialog))
            val noBtn = dialog.findViewById<AppCompatTextView>(R.id.txt_no)!!
            noBtn.setOnClickListener { v: View? -> dialog.dismiss() }
            if (isLogInPopup) {
                noBtn.visibility = View.VISIBLE
                yesBtn.text = getString(R.string.delete)
            }
            dialog.show()
        }
    }

    /**
     * The sign-in helper's answer to the delete-account request: its error when it has one,
     * otherwise its message.
     */
    fun onDeleteStatus(status: DeleteStatus) {
        // Passing false keeps the dialog's default labels and cancel-button visibility.
        showMessageDialog(status.error ?: status.message, false)
    }
}
