package app.view

import android.content.Context
import android.widget.FrameLayout

/** A view that hosts injected child views; a view-with-fragment component can be built from it. */
open class HostView(context: Context) : FrameLayout(context)
