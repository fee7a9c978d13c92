/*
 * Routes a view click by kind. Only kind 4 acts, and it treats target as the network-error bottom
 * sheet; any other kind does nothing.
 */
package com.google.android.material.search

import android.view.View
import app.bottomsheet.LinearBottomSheetFragment
import app.ui.base.NetworkAwareFragment

/**
 * Click listener of the app's views, chosen by [kind]; [target] is the object the click acts on.
 */
class MergedClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Cancel of the network-error sheet: closes it, lets it show again, and reloads the
            // screen, which shows the sheet again while still offline.
            4 -> {
                // If a kind-4 listener was built with a target of another type, this cast throws
                // ClassCastException.
                val sheet = target as LinearBottomSheetFragment
                sheet.dismiss()
                NetworkAwareFragment.networkErrorShown = false
                sheet.viewModel?.onPageReload()
            }
        }
    }
}
