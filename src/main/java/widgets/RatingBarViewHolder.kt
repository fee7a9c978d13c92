package widgets

/**
 * The rating bar of an in-app; [tag] labels its log lines.
 */
internal class RatingBarViewHolder {
    /**
     * This is literal text, so the version in it changes only when this line is edited.
     */
    val tag = "InApp_8.7.0_RatingBarViewHolder"
}
