package models

import app.campaign.CampaignRecord
import inapp.model.enums.InAppType
import inappmodel.InAppPosition
import java.util.LinkedHashSet

/**
 * The payload of an in-app built from the SDK's own views. The config meta reads its fields under
 * the names of the view's config: style (template type), attributes (orientations), behaviour
 * (position), close button (type), display (context) and position (primary container).
 */
class NativeCampaignPayload(
    campaignId: String,
    campaignName: String,
    templateType: String,
    campaignContext: CampaignRecord,
    inAppType: InAppType,
    supportedOrientations: LinkedHashSet<*>,
    val position: InAppPosition?,
    val primaryContainer: CampaignDimensions?,
) : CampaignPayload(campaignId, campaignName, templateType, campaignContext, inAppType, supportedOrientations) {
    /**
     * These read the constructor's fields under the config names and hold no state of their own,
     * so each alias follows its field.
     */
    val campaignStyle: String get() = templateType
    val attributes: LinkedHashSet<*> get() = supportedOrientations
    /**
     * A null position reads as InAppPosition.ANY here, while position itself stays null.
     */
    val behaviourConfig: InAppPosition get() = position ?: InAppPosition.ANY
    val closeButtonConfig: InAppType get() = inAppType
    val displayConfig: CampaignRecord get() = campaignContext
    val positionConfig: CampaignDimensions? get() = primaryContainer
}
