/*
 * Each build call creates a fresh retained component over the same app component instance given at
 * construction.
 */
package app.builders

import app.di.ActivityRetainedComponentImpl
import app.di.AppComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder

/** Builds the retained-activity component under the app component. */
class RetainedComponentBuilder(
    val appComponent: AppComponent,
    val type: Int
) : ActivityRetainedComponentBuilder {
    override fun build(): ActivityRetainedComponent = ActivityRetainedComponentImpl(appComponent)
}
