/*
 * Maps device groups to their camera rows in an expandable channel list. Some groups show no
 * children at all, so they appear only as a device row.
 */
package com.hikvision.hikconnect.cameralist.msgFilter

import com.hikvision.hikconnect.cameralist.base.adapter.BaseLineChannelListAdapter
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import unnamed.CameraCardItem
import unnamed.DeviceInfo3
import unnamed.isIPCDevice

class MsgFilterCheckBoxChannelListAdapter : BaseLineChannelListAdapter() {
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        // A child exists only for a DeviceInfo3 group with a camera list and an index below its
        // camera count; anything else gives null.
        if (group is DeviceInfo3 && getCameraList(group) != null && childPosition < getCameraCount(group)
        ) {
            return CameraCardItem(group, getCameraList(group)?.get(childPosition)!!)
        }
        return null
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return when (val group = getGroup(groupPosition)) {
            is DeviceInfo3 -> {
                // CLOUD_HOST models always show no cameras.
                if (DeviceModel.CLOUD_HOST == group.enumModel) {
                    return 0
                }
                // An IPC device with exactly one camera whose model belongs to ENTRANCE_DOOR also
                // shows none. Every other device shows its full camera count.
                return if (group.isIPCDevice && getCameraCount(group) == 1 && DeviceModelGroup.ENTRANCE_DOOR.isBelong(
                        group.enumModel
                    )
                ) 0 else getCameraCount(group)
            }

            else -> 0
        }
    }

}
