package com.hikvision.hikconnect.convergence.page.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshNestedScrollView
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceMoveDetail
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import com.ys.yslog.YsLog

import java.util.Timer

import unnamed.AppHelpers
import unnamed.ActivityCallbacks
import unnamed.ColorRes
import unnamed.DetailCallback
import unnamed.DeviceMoveAdapter
import unnamed.IdRes
import unnamed.StringRes

class SaasMsgDetailActivity : BaseActivity(), ActivityCallbacks, DetailCallback {

    @JvmField
    val mTimer = Timer()

    @JvmField
    var messageInfo: SaasMessageInfo? = null

    fun showCancelPollingDialog() {
        YsLog.log(AppBtnEvent(160017))
        dismissWaitingDialog()
        // Cancelling stops the polling for good: a cancelled java.util.Timer cannot schedule
        // again, so any later schedule call on mTimer throws IllegalStateException.
        mTimer.cancel()
        val title = getString(StringRes.hc_add_wifi_reminder)
        val content = getString(StringRes.saas_cancel_polling_permission_tips)
        showTipsDialog(title, content, true)
    }

    override fun onDeviceGroupTransferResult(result: Boolean) {
        // A false result shows no toast; the page closes in both cases.
        if (result) { // 同意
            showToast(StringRes.saas_detail_transfered_device_group_argreed)
        }
        finish()
    }

    override fun showMoveDeviceSiteInfo(moveDeviceInfo: SaasMoveDeviceSiteResp.Data?) {
        // A result that arrives while the page is closing is dropped before it touches any view.
        if (isFinishing) return
        // The refresh spinner is ended before the early return below, so it stops even when the
        // data is rejected.
        findViewById<PullToRefreshNestedScrollView>(IdRes.pull_sv_convergence)?.onRefreshComplete()
        if (AppHelpers.isNull(moveDeviceInfo) && AppHelpers.isNull(moveDeviceInfo!!.deviceMoveInfo)) {
            showToast(StringRes.device_server_error)
            return
        }
        val deviceMoveInfo = moveDeviceInfo!!.deviceMoveInfo
        // 显示已转移设备信息
        findViewById<TextView>(IdRes.device_list_label).text = getString(StringRes.saas_detail_transfered_device_group)
        findViewById<View>(IdRes.saas_device_notify_layout).visibility = View.VISIBLE
        findViewById<View>(IdRes.site_device_recyclerview).visibility = View.GONE
        findViewById<RecyclerView>(IdRes.device_name_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(IdRes.tv_group_name).visibility = View.VISIBLE
        findViewById<TextView>(IdRes.tv_group_name).text = getString(StringRes.saas_detail_transfered_device_group_title, deviceMoveInfo!!.sourceSiteName ?: "-", deviceMoveInfo.targetSiteName ?: "-")
        // The adapter is set only for a non-empty list; with null or empty details the recycler
        // keeps whatever adapter it already had.
        deviceMoveInfo.deviceMoveDetails?.takeIf { it.isNotEmpty() }?.let {
            // Each entry is copied into a new DeviceMoveDetail that keeps only name, serial and
            // transfer status.
            val deviceInfoList = arrayListOf<DeviceMoveDetail>()
            it.forEach {
                val deviceInfo = DeviceMoveDetail()
                deviceInfo.deviceName = it.deviceName
                deviceInfo.deviceSerial = it.deviceSerial
                deviceInfo.transferStatus = it.transferStatus
                deviceInfoList.add(deviceInfo)
            }
            findViewById<RecyclerView>(IdRes.device_name_recyclerview).adapter = DeviceMoveAdapter(this, deviceInfoList)
        }
        val cousumedStatus = moveDeviceInfo.consumed
        val result = moveDeviceInfo.acceptance
        // 0-接受转移设备
        when(cousumedStatus) {
            0 -> {
                findViewById<LinearLayout>(IdRes.operate_layout).visibility = View.VISIBLE
                findViewById<TextView>(IdRes.reset_pwd_tv).visibility = View.GONE
                findViewById<View>(IdRes.saas_msg_header_layout).visibility = View.GONE
            }
            1 -> {
                findViewById<LinearLayout>(IdRes.bottom_layout).visibility = View.GONE
                findViewById<TextView>(IdRes.cousumed_status_detail_tv).visibility = View.VISIBLE
                findViewById<View>(IdRes.saas_msg_header_layout).visibility = View.GONE
                // acceptance is compared as a string: null shows the unknown text, exactly "true"
                // shows approved, and anything else, such as "false" or "TRUE", shows rejected.
                if (result == null) {
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes.saas_msg_header_normal))
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes.c13))
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).text = getString(StringRes.tmt_unknown_wear_mask)
                } else if (result == "true") {
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes.saas_msg_header_bg))
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes.c16))
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).text = getString(StringRes.comsumed_status_approved)
                } else {
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes.saas_msg_header_reject))
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes.c3))
                    findViewById<TextView>(IdRes.cousumed_status_detail_tv).text = getString(StringRes.comsumed_status_rejected)
                }
            }
        }
    }

    override fun showOperationError(errorMsg: String) {
        // An empty code and any code not listed below both end in the generic failure toast.
        if (errorMsg.isEmpty()) {
            showToast(getString(StringRes.hc_public_operational_fail))
        } else {
            when (errorMsg) {
                "LAP006009" -> showToast(getString(StringRes.device_not_exit))
                "LAP101002" -> showToast(getString(StringRes.message_expired_tips))
                "LAP101004" -> showToast(getString(StringRes.saas_b2c_device_deleted))
                "LAP006088" -> showToast(getString(StringRes.saas_b2c_device_share_explain))
                else -> showToast(getString(StringRes.hc_public_operational_fail))
            }
        }
    }

    /**
     * 更新“设备共享关注”组件的显示或隐藏
     */
    fun updateShareComponent() {
        // The share component needs a trust-resource push with at least one account; a null
        // messageInfo counts as neither.
        val isTrustResource = PushStatus.TRUST_RESOURCE.type == messageInfo?.pushStatus
        val notEmptyAccountList = messageInfo?.batchHcAccounts?.let { it.isNotEmpty() } ?: false
        val isHasRecord = isTrustResource && notEmptyAccountList
        val ll_share_component = findViewById<LinearLayout>(IdRes.ll_share_component)
        if (isHasRecord) {
            // With records present the component is still hidden unless consumed is 0, but its
            // status and click listeners are set up either way.
            val visibility = when (messageInfo?.consumed) {
                0 -> View.VISIBLE
                else -> View.GONE
            }
            ll_share_component.visibility = visibility
            updateShareStatus()

            val tv_edit_share = findViewById<TextView>(IdRes.tv_edit_share)
            tv_edit_share.setOnClickListener { onEditShareClick(this, it) }
            val tv_label_share = findViewById<TextView>(IdRes.tv_label_share)
            tv_label_share.setOnClickListener { onNoOpClick(it) }
        } else {
            ll_share_component.visibility = View.GONE
        }
    }

    override fun closePage() {
        finish()
    }

}
