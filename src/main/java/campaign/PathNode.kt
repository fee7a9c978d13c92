package campaign

import org.json.JSONObject

/**
 * One event of a campaign's trigger path: the event's name ([value]), the attribute values it must
 * carry ([attributes], names to values; none = any), whether it has been met ([isMatched]) and the
 * events that may follow it ([children]).
 */
class PathNode(
    val pathType: PathType,
    val value: String,
    val attributes: JSONObject,
    val children: Set<PathNode>,
) {
    /**
     * Not part of equality, since nodes compare by identity, so setting it leaves the sets holding
     * them intact.
     */
    var isMatched = false

    override fun toString() = "PathNode($pathType, $value, $attributes, matched=$isMatched, $children)"
}
