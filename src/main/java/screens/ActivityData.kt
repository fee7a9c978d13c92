package screens

import android.net.Uri
import android.os.Bundle

/** What the SDK reads of a started activity: its name, the link it opened with and its extras. */
class ActivityData(val activityName: String, val uri: Uri?, val extras: Bundle?)
