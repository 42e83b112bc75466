/*
 * Links a parent topology node to a child, with a connected flag.
 */
package unnamed

import com.hikvision.hikconnect.topo.model.TopologyNode

class TopologyEdge(
    index: Int,
    val child: TopologyNode,
    parent: TopologyNode,
    val connected: Boolean
)
