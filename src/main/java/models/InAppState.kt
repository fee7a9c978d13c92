package models

import android.content.Context
import model.SdkComponents

/**
 * What a view builder works with: the context, the SDK instance and the device's view dimensions.
 */
class InAppState internal constructor(
    val context: Context,
    val sdkInstance: SdkComponents,
    internal val creationMeta: ViewCreationMeta
)
