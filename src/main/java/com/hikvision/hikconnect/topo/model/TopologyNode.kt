package com.hikvision.hikconnect.topo.model

/** A device in a network topology; TopologyEdge joins a parent node to a child node. */
class TopologyNode
