/*
 * Holds a campaign's id, name and record, and builds an activity component once an activity is
 * supplied. activity() must be called before build(), which creates the component from the app and
 * retained components.
 */
package app.di

import android.app.Activity
import app.campaign.CampaignRecord
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions

data class CampaignData(
    val campaignId: String,
    val campaignName: String,
    val campaignContext: CampaignRecord,
)

/** Builds the activity component once an activity has been supplied. */
class ActivityComponentBuilderImpl(
    val appComponent: AppComponent,
    val retainedComponent: ActivityRetainedComponentImpl,
) : ActivityComponentBuilder {
    /**
     * Stays null until activity() is called.
     */
    var activity: Activity? = null

    override fun activity(activity: Activity): ActivityComponentBuilder {
        this.activity = Preconditions.checkNotNull(activity)
        return this
    }

    override fun build(): ActivityComponent {
        // Throws IllegalStateException if activity() was never called.
        Preconditions.checkBuilderRequirement(activity, Activity::class.java)
        return ActivityComponentImpl(appComponent, retainedComponent)
    }
}
