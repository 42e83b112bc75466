package com.hikvision.hikconnect.cameralist.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.ys.devicemgr.DeviceManager
import unnamed.CameraCardItem
import unnamed.CameraChannel
import unnamed.DeviceInfo3

/**
 * The adapter of the line (list) channel pages: one group row per device, one child row per
 * channel of the device. Subclasses decide which children a group shows ([getChild],
 * [getChildrenCount]). A device's channels are those of the device store.
 */
abstract class BaseLineChannelListAdapter : BaseExpandableListAdapter() {

    private val groups = ArrayList<Any>()

    /** Replaces the group rows (devices and other rows) and refreshes the list. */
    fun setData(list: List<Any>?) {
        groups.clear()
        list?.let { groups.addAll(it) }
        notifyDataSetChanged()
    }

    /** The channels of [device], in channel order; null when the device store has none. */
    fun getCameraList(device: DeviceInfo3): List<CameraChannel>? {
        val cameras = DeviceManager.getCamera()
            .filter { it.deviceSerial == device.deviceSerial }
            .sortedBy { it.channelNo }
        return if (cameras.isEmpty()) null else cameras.map { CameraInfoEx(it) }
    }

    fun getCameraCount(device: DeviceInfo3): Int = getCameraList(device)?.size ?: 0

    override fun getGroupCount(): Int = groups.size

    override fun getGroup(groupPosition: Int): Any? = groups.getOrNull(groupPosition)

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        groupPosition.toLong() * CHILD_ID_FACTOR + childPosition

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        val group = getGroup(groupPosition)
        view.findViewById<TextView>(android.R.id.text1).text =
            if (group is DeviceInfo3) group.deviceName ?: group.deviceSerial else group?.toString()
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        val child = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(android.R.id.text1).text =
            if (child is CameraCardItem) child.channel.cameraName else child?.toString()
        return view
    }

    private companion object {
        const val CHILD_ID_FACTOR = 100000L
    }
}
