/*
 * Serves two roles over one menu list. As a TabLayoutMediator strategy it titles each tab from the
 * menu item at that position. As a download callback it passes the finished file and the list to
 * ModelManager.TaskHandler.
 */
package app.fragment.collectors

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvofen.mmtv.domain.model.Menu
import java.io.File

class MenuTabConfigurator(val menuList: List<Menu>) :
    TabLayoutMediator.TabConfigurationStrategy,
    FileDownloadTask.Callback {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = menuList[position].title
    }

    override fun onComplete(file: File) {
       ModelManager.TaskHandler.Companion.a(menuList, file)
    }
}
