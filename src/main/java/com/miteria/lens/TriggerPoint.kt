/*
 * Holds a process-wide weak context reference in its companion.
 */
package com.miteria.lens

import android.content.Context
import java.lang.ref.WeakReference

class TriggerPoint {

    companion object {
        var contextRef: WeakReference<Context>? = null
    }
}
