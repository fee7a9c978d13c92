package app.messages

/**
 * What the rich-template module made of a message: its state code, whether the template renders,
 * and whether the plain notification has to be re-rendered as its backup.
 */
class CampaignComponent(
    val state: Int,
    val isRenderable: Boolean,
    val isReRenderBackupRequired: Boolean,
) {
    /**
     * Lists all three fields so log lines show the module's full verdict.
     */
    override fun toString(): String =
        "CampaignComponent(state=$state, isRenderable=$isRenderable, isReRenderBackupRequired=$isReRenderBackupRequired)"
}
