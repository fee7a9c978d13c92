package campaign

/** Where a node stands in a campaign's path: the event that starts it, or one that must follow. */
enum class PathType {
    PRIMARY_EVENT,
    /**
     * Counts only once a primary event of the same path has been met.
     */
    SECONDARY_EVENT,
}
