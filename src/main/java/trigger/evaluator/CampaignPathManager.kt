package trigger.evaluator

import campaign.CampaignPath
import campaign.EvaluationModule
import campaign.PathNode
import campaign.PathType
import model.SdkComponents
import org.json.JSONArray
import org.json.JSONObject
import utils.DateParser

/**
 * Builds a campaign's trigger path from the campaign's meta, stores it as JSON and reads it back,
 * and matches events against its nodes. An event matches a node when it has the node's name and
 * every attribute value the node names.
 */
internal class CampaignPathManager(private val sdkInstance: SdkComponents) {

    /**
     * The path of [campaign] (campaign_id, expiry_time, trigger): the trigger's primary_condition
     * (action_name, attributes) is the root; its secondary_condition, if any, must follow within
     * wait_period seconds.
     */
    fun buildPath(module: EvaluationModule, campaign: JSONObject): CampaignPath {
        // getJSONObject throws JSONException when trigger is absent, while optJSONObject gives
        // null, so only the primary condition is required.
        val trigger = campaign.getJSONObject("trigger")
        val secondary = trigger.optJSONObject("secondary_condition")
        sdkInstance.logger.log { "${TAG}buildPrimaryTriggeredPath() : trigger = $trigger" }
        // The secondary node is built first because it becomes the root's only child. With no
        // secondary condition the root has no children, so matching the root alone completes the
        // path.
        val nextNodes = secondary?.let { setOf(buildNode(it, PathType.SECONDARY_EVENT, emptySet())) } ?: emptySet()
        // startTime and jobId start at -1, and resetPath puts startTime back to -1.
        // maxReEvaluationTime is wait_period seconds in milliseconds, e.g. 30 gives 30000. With no
        // secondary condition it is 0.
        return CampaignPath(
            module = module,
            campaignId = campaign.getString("campaign_id"),
            startTime = -1,
            nodes = setOf(buildNode(trigger.getJSONObject("primary_condition"), PathType.PRIMARY_EVENT, nextNodes)),
            jobId = -1,
            expiryTime = DateParser.parse(campaign.getString("expiry_time")).time,
            maxReEvaluationTime = (secondary?.optLong("wait_period") ?: 0L) * 1000,
            contextToBeEvaluated = null,
        )
    }

    /**
     * Missing attributes become an empty object, so such a node matches on its event name alone.
     */
    private fun buildNode(condition: JSONObject, type: PathType, next: Set<PathNode>) =
        PathNode(type, condition.getString("action_name"), condition.optJSONObject("attributes") ?: JSONObject(), next)

    /** The stored form of [path]'s nodes and their marks. */
    fun toJson(path: CampaignPath): JSONObject = JSONObject().put("nodes", nodesToJson(path.nodes))

    /**
     * Children are written recursively under next, and each node's matched flag is saved, so
     * partial progress survives a round trip.
     */
    private fun nodesToJson(nodes: Set<PathNode>): JSONArray {
        val array = JSONArray()
        nodes.forEach {
            array.put(
                JSONObject().put("type", it.pathType.name).put("event", it.value).put("attributes", it.attributes)
                    .put("matched", it.isMatched).put("next", nodesToJson(it.children))
            )
        }
        return array
    }

    /** The nodes stored by [toJson]. */
    fun buildNodes(nodesJson: JSONObject): Set<PathNode> = nodesFromJson(nodesJson.getJSONArray("nodes"))

    /**
     * LinkedHashSet keeps the stored order. getBoolean and getJSONArray throw if matched or next
     * is absent.
     */
    private fun nodesFromJson(array: JSONArray): Set<PathNode> {
        val nodes = LinkedHashSet<PathNode>()
        for (i in 0 until array.length()) {
            val node = array.getJSONObject(i)
            nodes.add(
                PathNode(
                    PathType.valueOf(node.getString("type")), node.getString("event"), node.getJSONObject("attributes"),
                    nodesFromJson(node.getJSONArray("next"))
                ).apply { isMatched = node.getBoolean("matched") }
            )
        }
        return nodes
    }

    /** Marks the roots of [path] that the event matches; true if one did. */
    fun markMatchingPrimaryNodesForEvent(path: CampaignPath, event: String, attributes: JSONObject): Boolean {
        var isNodeMarked = false
        path.nodes.forEach { node ->
            if (matches(node, event, attributes)) {
                sdkInstance.logger.log { "${TAG}markMatchingPrimaryNodesForEvent() : node matched" }
                node.isMatched = true
                isNodeMarked = true
            }
        }
        return isNodeMarked
    }

    /** Marks the nodes after a met root of [path] that the event matches; true if one did. */
    fun markMatchingSecondaryNodesForEvent(path: CampaignPath, event: String, attributes: JSONObject): Boolean {
        var isNodeMarked = false
        // Only children of matched roots are tried, so a secondary event that arrives before its
        // primary marks nothing.
        path.nodes.filter { it.isMatched }.forEach { root ->
            root.children.forEach { node ->
                if (matches(node, event, attributes)) {
                    sdkInstance.logger.log { "${TAG}markMatchingSecondaryNodesForEvent() : nodes matched" }
                    node.isMatched = true
                    isNodeMarked = true
                }
            }
        }
        return isNodeMarked
    }

    /** True when a met root of [path] needs nothing more: it has no following nodes or one of them is met. */
    fun doesPathExistForCampaign(path: CampaignPath): Boolean = path.nodes.any { root ->
        root.isMatched && (root.children.isEmpty() || root.children.any { it.isMatched })
    }

    /** Clears [path]'s marks and its primary event, so that it starts again. */
    fun resetPath(path: CampaignPath) {
        // Clears roots and their direct children only. That covers every path buildPath makes,
        // which is at most two levels deep.
        fun unmark(nodes: Set<PathNode>) = nodes.forEach { it.isMatched = false; it.children.forEach { c -> c.isMatched = false } }
        unmark(path.nodes)
        path.startTime = -1
        path.contextToBeEvaluated = null
    }

    private fun matches(node: PathNode, event: String, attributes: JSONObject): Boolean {
        // The event name must be equal exactly. Every attribute the node names must then be
        // present with the same string form, and extra event attributes are ignored. For example,
        // node {"plan":"gold"} matches event {"plan":"gold","n":1}, and 5 matches "5".
        if (node.value != event) return false
        return node.attributes.keys().asSequence().all { name ->
            attributes.has(name) && attributes.get(name).toString() == node.attributes.get(name).toString()
        }
    }

    private companion object {
        /**
         * Prefixes every log line; the trailing space separates it from the method name.
         */
        const val TAG = "TriggerEvaluator_1.3.1_CampaignPathManager "
    }
}
