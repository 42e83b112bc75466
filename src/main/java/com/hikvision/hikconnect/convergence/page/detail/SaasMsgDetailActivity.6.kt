package com.hikvision.hikconnect.convergence.page.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshNestedScrollView
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.device.SADPDevice
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import unnamed.ActivityCallbacks
import unnamed.DetailCallback
import unnamed.DeviceNameListAdapter
import unnamed.DevicePolicyAdapterData
import unnamed.ListEntry
import unnamed.R
import unnamed.SaasDeviceItemAction
import unnamed.SaasDeviceListAdapter
import unnamed.SaasDeviceSelectListener
import unnamed.SaasMsgDetailCheckedAction

class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {
    var messageInfo: SaasMessageInfo? = null
    var companyDetailPanel: SaasDeviceListAdapter? = null
    var policyAdapter: ModifyDevicePolicyAdapter? = null
    var siteArcInfo: SiteArcInfo? = null
    var isRefreshing = false
    var sadpDevice: SADPDevice? = null
    var pageSize = 16
    var isLoadingMore = false
    val checkedExpPolicy = HashMap<String, Boolean>()
    val listEntries: MutableList<ListEntry> = ArrayList()

    /**
     * 更新详情界面
     */
    fun updateDetailView() {
        // messageInfo must be set before this is called, or the !! throws. The select-all button
        // is shown only for these trust and handover statuses while consumed is 0. Plain
        // B2C_DEVICE_HANDPOVER qualifies only when isNeedAgree is true.
        if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
            || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
            || (messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type && messageInfo!!.isNeedAgree)
            || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type
            || messageInfo!!.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
            || messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
        ) {

            // Any non-zero consumed value hides the button, matching the Handled row types used
            // below.
            if (messageInfo!!.consumed == 0) {
                findViewById<TextView>(R.id.all_permission_selected_button).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.all_permission_selected_button).visibility = View.GONE
            }

        } else {
            findViewById<TextView>(R.id.all_permission_selected_button).visibility = View.GONE
        }
        // This status only gets pull-to-refresh from the top. The header or footer flag is passed
        // to updateState. Labels and lists are left as the layout defines them.
        if (messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
            val pullToRefreshNestedScrollView = findViewById<PullToRefreshNestedScrollView>(R.id.pull_sv_convergence)
            pullToRefreshNestedScrollView?.apply {
                setLoadingLayoutCreator(DetailLoadingLayoutCreator())
                setOnRefreshListener { _, isFooter -> updateState(this@SaasMsgDetailActivity, isFooter) }
                setMode(IPullToRefresh.Mode.PULL_FROM_START)
            }
        } else if (messageInfo!!.pushStatus == PushStatus.FLOW_ENABLE.type
            || messageInfo!!.pushStatus == PushStatus.FLOW_DISABLE.type
        ) {
            findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_group_and_device)
            findViewById<View>(R.id.saas_device_notify_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility = View.GONE
            findViewById<TextView>(R.id.tv_group_name).visibility = View.VISIBLE
            // A null group name is shown as "-".
            findViewById<TextView>(R.id.tv_group_name).text = messageInfo!!.flowGroupInfo.groupName ?: "-"
            findViewById<RecyclerView>(R.id.device_name_recyclerview).layoutManager = LinearLayoutManager(this)
            val deviceNameList = messageInfo!!.flowGroupInfo?.devices?.map {
                // An empty name also falls back to the serial here. The policy rows below fall
                // back only on null.
                if (it.deviceName.isNullOrEmpty()) it.deviceSerial else it.deviceName
            }
            // With no devices no adapter is attached, and the list stays empty.
            if (!deviceNameList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.device_name_recyclerview).adapter = DeviceNameListAdapter(this, deviceNameList, true)
            }
        } else {
            if (messageInfo!!.pushStatus == PushStatus.TRANSFER_GROUP.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_delivery_device)
            } else if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
                || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type
                || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type
                || messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
            ) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_permission_and_period)
            } else if (messageInfo!!.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.permission_change_key)
            } else if (messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_transfered_device)
            } else if (messageInfo!!.pushStatus == PushStatus.RELEASE_RESOURCE.type
                || messageInfo!!.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type
                || messageInfo!!.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type
            ) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_release_resource)
            } else if (messageInfo!!.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_cancel_trust_permission_label)
            } else {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.axiom_device)
            }
            // Statuses outside this list show the device list adapter. Listed statuses build one
            // row per visible policy instead.
            if (!(PushStatus.TRUST_RESOURCE.type == messageInfo?.pushStatus
                || PushStatus.TRUST_RESOURCE_CAT.type == messageInfo?.pushStatus
                || PushStatus.B2C_DEVICE_HANDPOVER.type == messageInfo?.pushStatus
                || PushStatus.B2C_TRUST_RESOURCE.type == messageInfo?.pushStatus
                || PushStatus.B2C_ARC_TRUST_RESOURCE.type == messageInfo?.pushStatus
                || PushStatus.INSTALLER_TRUST.type == messageInfo?.pushStatus
                || PushStatus.DEVICE_PERMISSION_CHANGED.type == messageInfo?.pushStatus
                || PushStatus.B2C_DELETE_RELATION.type == messageInfo?.pushStatus
                || PushStatus.B2C_DEVICE_CHANGE.type == messageInfo?.pushStatus
                || PushStatus.B2C_DEVICE_HANDPOVER_V2.type == messageInfo?.pushStatus)
            ) {
                findViewById<View>(R.id.saas_device_notify_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility = View.VISIBLE

                // The device list adapter is built only once. Later calls reuse it and only
                // refresh it.
                if (companyDetailPanel == null) {
                    val panel = SaasDeviceListAdapter(this, messageInfo, SaasDeviceItemAction(this))
                    companyDetailPanel = panel
                    val selectListener = SaasDeviceSelectListener(this)
                    // The selection listener is attached only if the helper is ready at creation
                    // time, and it is not retried later.
                    if (panel.selectionHelper.isReady()) {
                        panel.selectionHelper.listener = selectListener
                    }
                    findViewById<RecyclerView>(R.id.site_device_recyclerview).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.site_device_recyclerview).adapter = companyDetailPanel!!
                } else {
                    companyDetailPanel!!.notifyDataSetChanged()
                }
            } else {
                findViewById<View>(R.id.saas_device_notify_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility = View.VISIBLE
                // The adapter receives the same message. The !! also asserts it is non-null for
                // this branch.
                val enableInstaller = messageInfo!!
                var listBean = mutableListOf<DevicePolicyAdapterData>()
                // TRUST_RESOURCE_CAT messages carry their devices under shared. A null device list
                // produces an empty adapter.
                val devices = if ((messageInfo != null && messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type)) {
                    messageInfo?.shared?.devices
                } else {
                    messageInfo?.devices
                }
                devices?.forEach { deviceInfo ->
                    // 过滤掉类型为 6 和 7 的策略
                    val policyList = deviceInfo.expPolicy?.filterTo(mutableListOf()) {
                        it.type != 7 && it.type != 6
                    }
                    // 策略全部隐藏时不显示该设备
                    policyList?.run {
                        // Only a non-empty list can hide a device. A device whose policies are
                        // null or were all of type 6 or 7 still gets its Top row, with no policy
                        // rows under it.
                        if (isNotEmpty()) {
                            val allHide = all { (it.isHidePermissionApply) }
                            if (allHide) {
                                return@forEach
                            }
                        }
                    }
                    // This is the device header row. It has no policy and is never preselected.
                    listBean.add(
                        DevicePolicyAdapterData(
                            deviceInfo.deviceSerial,
                            deviceInfo.deviceCategory,
                            deviceInfo.deviceName ?: deviceInfo.deviceSerial,
                            false,
                            (messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
                                    || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type),
                            null, deviceInfo.thirdPartyCompanyName ?: "",
                            ModifyDevicePolicyAdapter.ViewType.Top
                        )
                    )
                    // Hidden policies get no row. Indexes below count only the visible ones, so
                    // Bottom lands on the last visible policy.
                    val newList = policyList?.filterTo(mutableListOf()) {
                        !it.isHidePermissionApply
                    }
                    newList?.forEachIndexed { index, policyitem ->
                        val viewType = when {
                            // The last visible policy of a device closes the group with a Bottom
                            // row, and the others get Center rows. Example: three visible policies
                            // give Center, Center, Bottom. With consumed = 1 they give
                            // HandledCenter, HandledCenter, HandledBottom. Handled rows are used
                            // for permission-change, device-change and installer-trust messages,
                            // for any consumed value other than 0 (a null message included), and
                            // for handover messages that do not need agreement.
                            index == newList.size - 1 -> if (messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                                || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type
                                || messageInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type
                            ) ModifyDevicePolicyAdapter.ViewType.HandledBottom
                            else if (messageInfo?.consumed != 0) ModifyDevicePolicyAdapter.ViewType.HandledBottom
                            else if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
                                if (messageInfo?.isNeedAgree != true)
                                    ModifyDevicePolicyAdapter.ViewType.HandledBottom
                                else ModifyDevicePolicyAdapter.ViewType.Bottom
                            } else ModifyDevicePolicyAdapter.ViewType.Bottom
                            else -> if (messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                                || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type
                                || messageInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type
                            )
                                ModifyDevicePolicyAdapter.ViewType.HandledCenter
                            else if (messageInfo?.consumed != 0) ModifyDevicePolicyAdapter.ViewType.HandledCenter
                            else if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
                                if (messageInfo?.isNeedAgree != true)
                                    ModifyDevicePolicyAdapter.ViewType.HandledCenter
                                else ModifyDevicePolicyAdapter.ViewType.Center
                            } else ModifyDevicePolicyAdapter.ViewType.Center
                        }
                        // ?: binds tighter than ||, so a null superInstaller counts as false and
                        // the status checks still decide. Policy rows are preselected for super
                        // installers and for handover, B2C trust and ARC trust messages.
                        listBean.add(
                            DevicePolicyAdapterData(
                                deviceInfo.deviceSerial,
                                deviceInfo.deviceCategory,
                                deviceInfo.deviceName ?: deviceInfo.deviceSerial,
                                messageInfo?.superInstaller ?: false || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type || messageInfo?.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
                                || messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type, //超级管理员为全选状态
                                (messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
                                        || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type),
                                policyitem, deviceInfo.thirdPartyCompanyName ?: "",
                                viewType
                            )
                        )
                    }
                }
                // Unlike the device list adapter, the policy adapter and its rows are rebuilt on
                // every call. load() runs before the adapter is attached to the list.
                policyAdapter = ModifyDevicePolicyAdapter(
                    this,
                    enableInstaller,
                    listBean,
                    SaasMsgDetailCheckedAction(this)
                )
                policyAdapter?.load()
                findViewById<RecyclerView>(R.id.site_device_recyclerview).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.site_device_recyclerview).adapter = policyAdapter!!
            }
        }
    }
}
