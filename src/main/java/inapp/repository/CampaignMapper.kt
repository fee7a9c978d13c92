package inapp.repository

import android.content.Context
import model.SdkComponents

/**
 * The SDK's mapper between campaign rows of an instance's store and their models (not the view
 * binding of the same name in ui.binding). The store holder builds one per instance.
 */
class CampaignMapper(private val context: Context, private val sdkInstance: SdkComponents)
