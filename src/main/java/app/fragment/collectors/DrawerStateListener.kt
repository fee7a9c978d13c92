/*
 * Mirrors the drawer's open and closed state into the home fragment's shared view model. State
 * changes are only logged and slide progress is ignored, so setDrawerOpen runs only when the
 * drawer fully opens or closes.
 */
package app.fragment.collectors

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import logging.Logger2
import com.renvofen.mmtv.presentation.fragment.HomeFragment

class DrawerStateListener(private val fragment: HomeFragment) : DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {
        Logger2.log("drawerLayout   stateChange")
    }

    override fun onDrawerOpened(drawerView: View) {
        fragment.sharedViewModel.setDrawerOpen(true)
    }

    override fun onDrawerClosed(drawerView: View) {
        fragment.sharedViewModel.setDrawerOpen(false)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
}
