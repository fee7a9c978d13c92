package inapp.model.enums

/** How an in-app campaign is rendered: from the SDK's own views or from an HTML page. */
enum class InAppType {
    /**
     * Payload building branches on this: HTML fetches a page, other types build native views.
     */
    NATIVE,
    HTML
}
