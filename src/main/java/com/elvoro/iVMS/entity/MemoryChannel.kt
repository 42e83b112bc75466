package com.elvoro.iVMS.entity

/**
 * A channel that was open in the live view, remembered so it can be played again. [addType] tells
 * how its device was added: 0 local (found by [deviceDbId]), 1 cloud (found by [deviceSerialNo]),
 * 2 through a gateway box. [id] is the stored row's id, -1 before it is stored.
 */
data class MemoryChannel(
    val addType: Int,
    val deviceDbId: Long,
    val deviceSerialNo: String,
    val channelType: Int,
    val channelNo: Int,
    val id: Long
)
