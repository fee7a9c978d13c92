/*
 * Watches the home view model's force-update result and shows a blocking update dialog when the
 * required minimum version is newer than 4.0.56. observeForceUpdate passes each emission to
 * Collector. Only a Success that carries update info on the first list item is acted on;
 * everything else is ignored.
 */
package app.fragment.collectors

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.events.Resource
import app.click.NavigationClickListener
import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector
import com.renvofen.mmtv.R

public class HomeForceUpdateLoader(private val fragment: HomeFragment) {
  public suspend fun observeForceUpdate() {
    fragment.homeViewModel._forceUpdateInfo.collect(HomeForceUpdateLoader.Collector(fragment))
  }

  public class Collector(private val fragment: HomeFragment) : FlowCollector<Resource<ForceUpdateDto?>?> {
    public override suspend fun emit(value: Resource<ForceUpdateDto?>?) {
      if (value is Resource.Success) {
        val updateInfoDto = value.data?.data?.androidAppVersionForMmtvList?.items?.firstOrNull()
          ?.apiForAppAndroidUpdateInfo?.appUpdateInfo
        if (updateInfoDto != null) {
          val minimumVersion = updateInfoDto.minimumVersion
          // Compare the required minimum version with the installed one, part by part
          val forceUpdateVersionList = minimumVersion.split(".")
          val currentVersionList = "4.0.56".split(".")
          val max = Math.max(forceUpdateVersionList.size, currentVersionList.size)

          // Parts are compared left to right, and the first unequal part decides the result;
          // missing or non-numeric parts count as 0. For example, a minimum of "4.1" gives 4=4 and
          // then 1>0, so the dialog opens. A minimum of "4.0" stops at the third part with 0<56. A
          // minimum of "4.0.56" never differs and shows nothing.
          for (i in 0 until max) {
            val forceUpdateCurrent = forceUpdateVersionList.getOrNull(i)?.toIntOrNull() ?: 0
            val installedCurrent = currentVersionList.getOrNull(i)?.toIntOrNull() ?: 0

            if (forceUpdateCurrent > installedCurrent) {
              val localizedMessage = updateInfoDto.localizedMessage
              val latestVersion = updateInfoDto.latestVersion
              val message = localizedMessage.first().localizedMessageForceUpdate
                .replace("(%@)", "(4.0.56)").replace("%@", latestVersion)
              val context = fragment.context
              if (context != null) {
                val dialog = Dialog(context)
                dialog.setContentView(R.layout.dialog_force_update)
                (dialog.findViewById<View>(R.id.txt_title) as AppCompatTextView).setText(localizedMessage.first().localizedTitleForceUpdate)
                (dialog.findViewById<View>(R.id.txt_message) as AppCompatTextView).setText(message.trim())
                val button: AppCompatTextView = dialog.findViewById<View>(R.id.txt_update) as AppCompatTextView
                button.setText(fragment.getString(R.string.update))
                val cancelButton: AppCompatTextView = dialog.findViewById<View>(R.id.txt_cancel) as AppCompatTextView
                // With the cancel button hidden and the dialog not cancelable, the update button
                // is the only way to dismiss or act on the dialog.
                cancelButton.setVisibility(View.GONE)
                button.setOnClickListener(NavigationClickListener(fragment, 10))
                dialog.setCancelable(false)
                dialog.create()
                dialog.show()
              }
              // The loop ends once the outcome is decided, even when no dialog could be shown
              // because there was no context.
              break
            }

            if (forceUpdateCurrent < installedCurrent) {
              break
            }
          }
        }
      }

    }
  }
}
