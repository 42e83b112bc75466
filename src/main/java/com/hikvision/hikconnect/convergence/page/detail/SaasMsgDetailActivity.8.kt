package com.hikvision.hikconnect.convergence.page.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import kotlin.jvm.internal.Ref
import unnamed.DetailCallback
import unnamed.DispatchMessage
import unnamed.ExpandableChannelItem
import unnamed.ListEntry
import unnamed.PermissionAdapter
import unnamed.PermissionGroupItem
import unnamed.PermissionListAdapter2
import unnamed.ActivityCallbacks

/**
 * This activity shows the detail of one SaaS message. updateLayoutVisibility picks sections by
 * messageInfo.pushStatus. For permission messages it expects messageInfo to be a
 * SaasSiteDeviceInfo.
 */
class SaasMsgDetailActivity : BaseActivity(), ActivityCallbacks, DetailCallback {

    @JvmField
    var messageInfo: SaasMessageInfo? = null

    @JvmField
    var isRefreshing = false

    @JvmField
    var pageSize = 16

    // 扩展状态保存
    @JvmField
    val expandStates = HashMap<String, Boolean>()

    @JvmField
    val items = mutableListOf<ListEntry>()

    /**
     * These are keys into expandStates for the notice and operation policy lists. A missing key
     * reads as collapsed.
     */
    companion object {
        const val EXPAND_TAG_NOTICE_POLICY = "notice_policy"
        const val EXPAND_TAG_OPERATION_POLICY = "operation_policy"
    }

    /**
     * Decides which device and permission sections are visible and fills the
     * permission lists from the message's site data.
     */
    fun updateLayoutVisibility() {
        // The permission section below is built only for three statuses: the usage-permission
        // change, the permission change, and a handover to a non-admin. A null messageInfo or a
        // null isAdmin counts as admin, so such a handover goes to the device list instead. The
        // cast here runs only when the status is the handover one.
        if (messageInfo?.pushStatus == PushStatus.SITE_DEVICE_USAGE_PERMISSION_CHANGED.type || messageInfo?.pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type
            || (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type && !((messageInfo as SaasSiteDeviceInfo?)?.isAdmin ?: true))) {
            findViewById<View>(R.id.device_data_list_container).visibility = View.GONE
        } else {
            // For a site mode change the device list is hidden and the method returns without
            // touching the permission containers.
            if (messageInfo?.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type) {
                findViewById<View>(R.id.device_data_list_container).visibility = View.GONE
                return
            }
            // Every remaining status shows the device list and hands over to updateDetailView. The
            // permission containers are left as they are.
            findViewById<View>(R.id.device_data_list_container).visibility = View.VISIBLE
            updateDetailView()
            return
        }

        // Reached only for the three permission statuses. The container is hidden only for the
        // usage-permission change with a null or empty site policy list. The other two statuses
        // always keep the container, even with no policies. The cast here runs for the
        // usage-permission status, so messageInfo must then be a SaasSiteDeviceInfo or null.
        if (!(messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type && !((messageInfo as SaasSiteDeviceInfo?)?.isAdmin ?: true))
            && messageInfo?.pushStatus != PushStatus.B2C_CHANGE_PERMISSION.type && (messageInfo as SaasSiteDeviceInfo?)?.hcPolicys.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_device_use_permission_container).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_device_use_permission_container).visibility = View.VISIBLE
            // This branch is the usage-permission change with a non-empty site policy list, and it
            // fills the fixed layout. The permission change and the non-admin handover take the
            // else branch, which builds the expandable per-device list.
            if (!(messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type && !((messageInfo as SaasSiteDeviceInfo?)?.isAdmin ?: true))
                && messageInfo?.pushStatus != PushStatus.B2C_CHANGE_PERMISSION.type) {
                if ((messageInfo as SaasSiteDeviceInfo?)?.hcPolicys.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_device_use_permission_container).visibility = View.GONE
                    return
                }
                findViewById<View>(R.id.device_usage_permission_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).visibility = View.GONE

                // 通用策略
                val commonPolicys = ArrayList<ExtPermissionTypeEnum>()
                val noticePolicys = ArrayList<ExtPermissionTypeEnum>()
                val operationPolicys = ArrayList<ExtPermissionTypeEnum>()
                (messageInfo as SaasSiteDeviceInfo?)?.hcPolicys?.apply {
                    for (policy in this) {
                        // Only enabled policies (status 1) that have a display string are listed.
                        // parentType 0 is operation, 1 is notice and 2 is common. Any other
                        // parentType is dropped here, unlike the per-device parsing below.
                        if (policy.status == 1 && policy.permissionStringRes != 0) {
                            when (policy.parentType) {
                                0 -> operationPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                1 -> noticePolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                2 -> commonPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                            }
                        }
                    }
                }
                if (commonPolicys.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.saas_common_policy_layout).visibility = View.VISIBLE
                    val permissionAdapter = PermissionAdapter(this, commonPolicys)
                    findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).adapter = permissionAdapter
                    permissionAdapter.notifyDataSetChanged()
                } else {
                    findViewById<LinearLayout>(R.id.saas_common_policy_layout).visibility = View.GONE
                }

                // 报警主机设备
                val alarmHostDevices = (messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                    it.type == DeviceTypeEnum.ALARM_HOST_DEVICE.type && it.count  > 0
                }
                if (alarmHostDevices != null) {
                    findViewById<LinearLayout>(R.id.alarm_host_device_layout).visibility = View.VISIBLE
                    if (noticePolicys.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.notice_policy_title_layout).visibility = View.VISIBLE
                        val permissionAdapter = PermissionAdapter(this, noticePolicys)
                        findViewById<RecyclerView>(R.id.saas_notice_policyy_list).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.saas_notice_policyy_list).adapter = permissionAdapter
                        permissionAdapter.notifyDataSetChanged()

                        // One BooleanRef is captured by the click listener and passed on every
                        // click, so a value set through it carries over to the next click. It
                        // starts from expandStates, where a missing key means collapsed. The arrow
                        // points up when the list is expanded.
                        val isExtend = Ref.BooleanRef()
                        isExtend.element = expandStates[EXPAND_TAG_NOTICE_POLICY]?: false
                        findViewById<ImageView>(R.id.notice_policy_arrow_iv).setImageResource(if (isExtend.element) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                        findViewById<ImageView>(R.id.notice_policy_arrow_iv).setOnClickListener {
                            toggleNoticePolicyList(this, isExtend, it)
                        }
                        findViewById<ImageView>(R.id.notice_policy_alert_iv).setOnClickListener {
                            showNoticePolicyTips(this, it)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.notice_policy_title_layout).visibility = View.GONE
                    }
                    if (operationPolicys.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.operation_policy_title_layout).visibility = View.VISIBLE
                        val permissionAdapter = PermissionAdapter(this, operationPolicys)
                        findViewById<RecyclerView>(R.id.saas_operation_policy_list).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.saas_operation_policy_list).adapter = permissionAdapter
                        permissionAdapter.notifyDataSetChanged()

                        val isExtend = Ref.BooleanRef()
                        isExtend.element = expandStates[EXPAND_TAG_OPERATION_POLICY]?: false
                        findViewById<ImageView>(R.id.operation_policy_arrow_iv).setImageResource(if (isExtend.element) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                        findViewById<ImageView>(R.id.operation_policy_arrow_iv).setOnClickListener {
                            toggleOperationPolicyList(this, isExtend, it)
                        }
                        findViewById<ImageView>(R.id.operation_policy_alert_iv).setOnClickListener {
                            showOperationPolicyTips(this, it)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.operation_policy_title_layout).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.alarm_host_device_layout).visibility = View.GONE
                }
                // 编码设备
                findViewById<TextView>(R.id.encoding_device_layout).run {
                    // Each device type row is shown only when deviceCount has an entry of that
                    // type with a count above zero. A null list, a missing type or a zero count
                    // hides the row.
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.ENCODING_DEVICE.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 门禁设备
                findViewById<TextView>(R.id.line_entrace_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.ACCESS_CONTROL_DEVICE.type && it.count  > 0
                        }  != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 可视对讲设备
                findViewById<TextView>(R.id.visi_intercom_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.VIDEO_INTERCOM_DEVICE.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 门铃设备
                findViewById<TextView>(R.id.doorbell_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.DOORBELL_DEVICE.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 云盒设备
                findViewById<TextView>(R.id.box_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.CLOUD_BOX.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 交换机设备
                findViewById<TextView>(R.id.switch_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.NETWORK_SWITCH.type && it.count > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 雷达设备
                findViewById<TextView>(R.id.device_rader).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.RADAR_DEVICE.type && it.count > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            } else {
                findViewById<View>(R.id.device_usage_permission_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).visibility = View.VISIBLE
                (messageInfo as SaasSiteDeviceInfo?)?.devices?.forEach {
                    // Entries are appended to the field items, which this method does not clear.
                    // The row title falls back from the name to the serial, then to an empty
                    // string.
                    items.add(ExpandableChannelItem(it.deviceCategory, it.deviceName ?: (it.deviceSerial ?: "")))
                    // Category 3 devices read axproHcPolicy, and every other category reads
                    // hcPolicys.
                    if (it.deviceCategory == 3) {
                        it.axproHcPolicy?.let { policyList ->
                            val commonPolicys = ArrayList<ExtPermissionTypeEnum>()
                            val noticePolicys = ArrayList<ExtPermissionTypeEnum>()
                            val operationPolicys = ArrayList<ExtPermissionTypeEnum>()
                            var ruleArea: IntArray? = null
                            for (policy in policyList) {
                                when (policy.parentType) {
                                    0 -> operationPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                    1 -> noticePolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                    2 -> commonPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                    // Only the channel numbers of the last parentType 3 policy are
                                    // kept, because earlier ones are overwritten. The value may
                                    // still be null afterwards.
                                    3 -> ruleArea = policy.axproChannelNos
                                    else -> operationPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                }
                            }

                            // Groups are added per device in this order: operation, notice, area,
                            // common. The list shows them in that order under the device row.
                            operationPolicys.apply {
                                if (isNotEmpty()) {
                                    val item = PermissionGroupItem(
                                        getString(R.string.saas_b2c_operation_policy),
                                        getString(R.string.saas_axpro_operation_policy_tips)
                                    )
                                    forEach {
                                        item.addSubItem(
                                            DispatchMessage(
                                                getString(
                                                    ExtPermissionTypeEnum.getPermissionTestRes(
                                                        it.type
                                                    )
                                                )
                                            )
                                        )
                                    }
                                    items.add(item)
                                }
                            }
                            noticePolicys.apply {
                                if (isNotEmpty()) {
                                    val item = PermissionGroupItem(
                                        getString(R.string.saas_b2c_notice_policy),
                                        getString(R.string.saas_axpro_notice_policy_tips)
                                    )
                                    forEach {
                                        item.addSubItem(
                                            DispatchMessage(
                                                getString(
                                                    ExtPermissionTypeEnum.getPermissionTestRes(
                                                        it.type
                                                    )
                                                )
                                            )
                                        )
                                    }
                                    items.add(item)
                                }
                            }
                            ruleArea?.apply {
                                if (isNotEmpty()) {
                                    val item = PermissionGroupItem(getString(R.string.subsystem_plocy_permission), "")
                                    forEach {
                                        // The area label is the string resource followed directly
                                        // by the channel number, with no separator. For example,
                                        // channel 5 gives the resource text with "5" appended.
                                        item.addSubItem(DispatchMessage(getString(R.string.host_defend_area) + it))
                                    }
                                    items.add(item)
                                }
                            }
                            // Only the first common policy's name becomes the group title, with an
                            // empty subtitle and no sub-items. The rest of the common list is not
                            // shown.
                            commonPolicys.apply {
                                if (isNotEmpty()) {
                                    items.add(
                                        PermissionGroupItem(
                                            getString(
                                                ExtPermissionTypeEnum.getPermissionTestRes(
                                                    this[0].type
                                                )
                                            ), ""
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        it.hcPolicys?.forEach {
                            // Permission codes 0 to 6 each become one group, and any other code
                            // adds nothing. A channel without a name shows its number instead.
                            if (it.permission == 0) { // DeviceUsagePolicyEnum.POLICY_PREVIEW
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.preview_channel), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                items.add(permissionGroupItem)
                            } else if (it.permission == 1) { // DeviceUsagePolicyEnum.POLICY_PLAYBACK
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.live_playback), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                items.add(permissionGroupItem)
                            } else if (it.permission == 2) { // DeviceUsagePolicyEnum.POLICY_TALK
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.permission_talk), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                items.add(permissionGroupItem)
                            } else if (it.permission == 3) { // DeviceUsagePolicyEnum.POLICY_ALARM
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.host_alarm), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                items.add(permissionGroupItem)
                            } else if (it.permission == 4) { // DeviceUsagePolicyEnum.POLICY_CALL
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.device_share_policy_call), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                items.add(permissionGroupItem)
                            } else if (it.permission == 5) { // DeviceUsagePolicyEnum.POLICY_PTZ
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.permission_ptz), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                items.add(permissionGroupItem)
                            } else if (it.permission == 6) { // DeviceUsagePolicyEnum.POLICY_SHARE
                                items.add(
                                    PermissionGroupItem(
                                        getString(R.string.service_device_share),
                                        ""
                                    )
                                )
                            }

                        }
                    }
                }
                // A new adapter is created on each call, over the shared items list.
                val permissionListAdapter = PermissionListAdapter2(items)
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).adapter = permissionListAdapter
                permissionListAdapter.notifyDataSetChanged()
            }
        }
    }

}
