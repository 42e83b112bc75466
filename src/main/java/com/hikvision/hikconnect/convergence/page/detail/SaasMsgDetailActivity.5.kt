package com.hikvision.hikconnect.convergence.page.detail

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.convergence.page.base.BaseSiteAuthPresenter
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import unnamed.ActivityCallbacks
import unnamed.AgreementSpanListener
import unnamed.AndroidSchedulers
import unnamed.AppLogger
import unnamed.DetailCallback
import unnamed.DialogBuilder
import unnamed.IdRes
import unnamed.MoveSiteSubscriber
import unnamed.RefreshTimerTask
import unnamed.Schedulers
import unnamed.StringRes
import java.util.ArrayList
import java.util.Timer

/**
 * SaaS消息详情页面
 */
class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {

    val timer = Timer()

    lateinit var sitePresenter : SiteOwnerTransferPresenter

    var isAddingSite = false

    // 详情信息
    var messageInfo: SaasMessageInfo? = null
    var siteArcInfo: SiteArcInfo? = null

    var isRefreshing = false
    var hasLoaded = false

    var startTime: Long = 0

    // 根据权限选中状态更新底部全选按钮文案
    fun updateSelectAllButton() {
        val messageInfo = messageInfo
        val list = ArrayList<Int>()
        // Collect one flag per permission, 1 for selected and 0 for not. In this status only the
        // shared devices' policies count, taken as they are with no forced entries.
        if (messageInfo != null && messageInfo.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
            messageInfo.shared
                    ?.devices
                    ?.forEach { deviceInfo ->
                        deviceInfo.expPolicy.forEach {
                            list.add(it.isSelected)
                        }
                    }
        } else {
            // The super-installer flag only matters below, where it makes type 1 permissions count
            // as selected.
            val superInstaller = messageInfo != null && messageInfo.superInstaller
            messageInfo?.devices
                    ?.forEach { deviceInfo ->
                        deviceInfo.expPolicy?.forEach { permissionInfo ->
                            if (permissionInfo.isHidePermissionApply) {
                                // Hidden permissions, type 1 for a super installer, and types 6
                                // and 7 always count as selected, so the user can never leave them
                                // unticked.
                                list.add(1)
                            } else if (superInstaller && permissionInfo.type == 1) {
                                list.add(1)
                            } else if (permissionInfo.type == 7 || permissionInfo.type == 6) {
                                list.add(1)
                            } else {
                                list.add(permissionInfo.isSelected)

                                // Each record-storage entry adds its own status, so one unselected
                                // entry blocks the "cancel all" label.
                                permissionInfo.ext?.forEach { recordStorageListInfo ->
                                    list.add(recordStorageListInfo.status)
                                }
                            }
                        }
                    }
        }

        // "Cancel all" needs at least one 1 and no 0. An empty list, such as no devices or a null
        // message, shows "select all".
        if (list.contains(1) && !list.contains(0)) {
            // 全部选中
            findViewById<TextView>(IdRes.all_permission_selected_button).text = getString(StringRes.cancel_all)
        } else {
            findViewById<TextView>(IdRes.all_permission_selected_button).text = getString(StringRes.select_all)
        }
    }

    override fun showPermissionAgreeDialog() {
        showConfirmDialog(getString(StringRes.hc_add_wifi_reminder), getString(StringRes.saas_detail_trust_permission_agree_tips), false)
    }

    override fun resetLoadedFlag() {
        hasLoaded = false
    }

    @SuppressLint("SetTextI18n")
    fun refreshHeaderAndBottom() {
        val bottomLayout = findViewById<LinearLayout>(IdRes.bottom_layout)
        bottomLayout.visibility = View.VISIBLE
        // Throws if the detail has not been loaded yet, so this must only run after messageInfo is
        // set.
        val messageInfo = messageInfo!!

        // Two passes run in order. The first sets the bottom buttons and a default header
        // visibility. The second sets the header text and may hide the header again, e.g.
        // TRUST_RESOURCE_CAT ends up hidden even though the first pass showed it.
        val pushStatus: Int = messageInfo.pushStatus
        // 底部按钮区域
        if (pushStatus == PushStatus.RESET_DEVICE_PWD.type
                || pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
            findViewById<LinearLayout>(IdRes.operate_layout).visibility = View.GONE
            findViewById<TextView>(IdRes.reset_pwd_tv).visibility = View.VISIBLE
            findViewById<TextView>(IdRes.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(IdRes.saas_msg_header_layout)
                    .visibility = View.VISIBLE
        } else if (pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
            findViewById<LinearLayout>(IdRes.operate_layout).visibility = View.VISIBLE
            findViewById<TextView>(IdRes.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(IdRes.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(IdRes.saas_msg_header_layout)
                    .visibility = View.GONE
        } else if (pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type && !messageInfo.isNeedAgree) {
            findViewById<LinearLayout>(IdRes.operate_layout).visibility = View.GONE
            findViewById<TextView>(IdRes.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(IdRes.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(IdRes.saas_msg_header_layout)
                    .visibility = View.GONE
            findViewById<TextView>(IdRes.cousumed_status_detail_tv).visibility = View.GONE
        } else if (pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type) {
            // 扫码重置密码不显示底部按钮布局
            bottomLayout.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(IdRes.operate_layout).visibility = View.VISIBLE
            findViewById<TextView>(IdRes.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(IdRes.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(IdRes.saas_msg_header_layout)
                    .visibility = View.VISIBLE
            findViewById<TextView>(IdRes.cousumed_status_detail_tv).visibility = View.GONE
        }

        // 根据推送状态设置header文案
        if (pushStatus == PushStatus.TRUST_RESOURCE.type
                || pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
                || pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type) {
            val permissionStatement = getString(StringRes.saas_msg_permission_statement)
            val msgHeaderStatement = resources
                    .getString(StringRes.saas_msg_header_permission_statement_new,
                            messageInfo.companyName, messageInfo.companyName, permissionStatement)
            val spannableString = SpannableString(msgHeaderStatement)
            // The link covers only the permission-statement substring. If a translation does not
            // contain it, indexOf gives -1 and the text is shown with no link.
            val startIndex = msgHeaderStatement.indexOf(permissionStatement)
            if (startIndex >= 0) {
                spannableString.setSpan(AgreementSpanListener(this),
                        startIndex, startIndex + permissionStatement.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(IdRes.saas_msg_header_permission_statement).text = spannableString

        } else if (pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
                || pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type) {
            findViewById<View>(IdRes.saas_msg_header_layout)
                    .visibility = View.GONE
        } else if (pushStatus == PushStatus.TRANSFER_GROUP.type) {
            // Super installers get no transfer header.
            if (messageInfo is SaasSiteDeviceInfo
                    && (messageInfo as SaasSiteDeviceInfo).superInstaller) {
                findViewById<View>(IdRes.saas_msg_header_layout)
                        .visibility = View.GONE
            } else {
                findViewById<View>(IdRes.saas_msg_header_layout)
                        .visibility = View.VISIBLE
                // Category 1 sites append the tenant tip after a line break, e.g. "<device tip>
                // \r\n <tenant tip>".
                if (this.messageInfo != null
                        && this.messageInfo!!.siteCategoryEnum == 1) {
                    findViewById<TextView>(IdRes.saas_msg_header_permission_statement)
                            .text = resources.getString(StringRes.device_transfer_alert_tips) +
                            " \r\n " + resources.getString(StringRes.tenant_site_transfer_alert_tips)
                } else {
                    findViewById<TextView>(IdRes.saas_msg_header_permission_statement)
                            .text = resources.getString(StringRes.device_transfer_alert_tips)
                }
            }
        } else if (pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                || pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type
                || pushStatus == PushStatus.B2C_DEVICE_CHANGE.type) {
            findViewById<View>(IdRes.saas_msg_header_layout)
                    .visibility = View.GONE

        } else if (pushStatus == PushStatus.TRANSFER_OWNER.type) {

            // Falls back to a placeholder when the owner account is null or empty.
            var ownerAccount: String = resources.getString(StringRes.tmt_unknown_wear_mask)
            if (!TextUtils.isEmpty(messageInfo.ownerAccount)) {
                ownerAccount = messageInfo.ownerAccount
            }
            findViewById<TextView>(IdRes.saas_msg_header_permission_statement)
                    .text = resources.getString(StringRes.saas_msg_header_device_transfer, ownerAccount)
        } else if (pushStatus == PushStatus.RESET_DEVICE_PWD.type) {
            findViewById<TextView>(IdRes.saas_msg_header_permission_statement).text = resources.getString(StringRes.local_change_device_psd_tips)
        } else if (pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type) {
            findViewById<TextView>(IdRes.saas_msg_header_permission_statement).text = resources.getString(StringRes.sass_hpp_reset_pwd_byscan_notification)
        } else if (pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
            findViewById<TextView>(IdRes.saas_msg_header_permission_statement).text = resources.getString(StringRes.remote_change_device_psd_tips)
        } else if (pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
            // B2C转接
            showPermissionStatement(false)
        } else if (pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // B2C二期迭代转接通知
            if (this.messageInfo is SaasSiteDeviceInfo
                    && (this.messageInfo as SaasSiteDeviceInfo).shareModel == 1) {
                findViewById<TextView>(IdRes.saas_msg_header_permission_statement).text =
                        resources.getString(StringRes.saas_msg_b2c_header_on_privacy)
            } else {
                // For the V2 handover, shareModel 1 shows the privacy text. shareModel 2 shows the
                // full statement for admins and the operator text for others. Any other value
                // shows the statement without the admin variant.
                if (this.messageInfo is SaasSiteDeviceInfo && (this.messageInfo as SaasSiteDeviceInfo).shareModel == 2) {
                    // 管理者，展示权限宣讲
                    if (this.messageInfo is SaasSiteDeviceInfo && (this.messageInfo as SaasSiteDeviceInfo).isAdmin) {
                        showPermissionStatement(true)
                    } else {
                        findViewById<TextView>(IdRes.saas_msg_header_permission_statement).text =
                                resources.getString(StringRes.saas_msg_b2c_header_privacy_operator)
                    }
                } else {
                    showPermissionStatement(false)
                }
            }
        } else if (pushStatus == PushStatus.B2C_SHARE_CANCEL.type) {
            findViewById<TextView>(IdRes.saas_msg_header_permission_statement)
                    .text = resources.getString(StringRes.saas_b2c_delete_tip_policy, messageInfo.companyName)
        } else if (pushStatus == PushStatus.B2C_SHARE_CANCEL_V2.type) {
            // 取消通知
            findViewById<View>(IdRes.saas_msg_header_layout).visibility = View.GONE
        }

        // Runs after the next layout pass, so the statement view already has its measured size.
        // The safe call skips this when the view is not in the layout.
        findViewById<TextView>(IdRes.saas_msg_header_permission_statement)?.post {
            onHeaderStatementPosted(this)
        }
    }

    fun refreshSelectedCount() {
        val messageInfo = messageInfo
        // Gives a count of 0 when the message is not a SaasSiteDeviceInfo or has no batch
        // accounts.
        val allList = if (messageInfo is SaasSiteDeviceInfo
                && messageInfo.batchHcAccounts != null) {
            messageInfo.batchHcAccounts.filter { it.selected }
        } else {
            null
        }
        val selectedCount = allList?.size ?: 0
        findViewById<TextView>(IdRes.tv_edit_share).text = getString(StringRes.selected_num_key, selectedCount.toString())
    }

    fun requestMoveDeviceSite(isSlience: Boolean) {
        val presenter: BaseSiteAuthPresenter = sitePresenter
        // Throws if no message is loaded.
        val msgId: String = this.messageInfo!!.id
        // Silent calls, such as repeated status polls, skip the waiting dialog.
        if (!isSlience) {
            presenter.getView().showWaitingDialog()
        }
        val api = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
        val request = SaasMoveDeviceSiteRequest()
        request.setMsgId(msgId)
        // The status request and handleMoveDeviceStatus run on io. MoveSiteSubscriber gets the
        // result on the main thread, so it can touch views.
        api.getMoveDeviceStatus(request)
                .subscribeOn(Schedulers.io)
                .observeOn(Schedulers.io)
                .flatMap { BaseSiteAuthPresenter.handleMoveDeviceStatus(api, it) }
                .subscribeOn(Schedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MoveSiteSubscriber(presenter))
    }

    fun showConfirmDialog(title: String, message: String, shouldFinish: Boolean = true) {
        AppLogger.logInfo(TAG, "SaasMsgDetailActivityisFinishing:" + isFinishing)
        // Showing a dialog on a finishing activity can fail with a leaked or invalid window, so
        // the prompt is dropped then.
        if (!isFinishing) {
            val builder = DialogBuilder.Builder(this)
            builder.title = title
            builder.message = message
            // shouldFinish is passed through to the confirm handler. The agree-permission prompt
            // passes false so the page stays open.
            builder.setPositiveButton(StringRes.i_know) { dialog, which ->
                onFinishDialogConfirm(shouldFinish, this, dialog, which)
            }

            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    override fun startPermissionTrust() {
        // Owner transfer and B2C share cancel need no trust polling. They return to the channel
        // list and close this page.
        if (this.messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type
                    || this.messageInfo!!.pushStatus == PushStatus.B2C_SHARE_CANCEL.type) {
            backToChannelList()
            finish()
            return
        }
        // startTime is recorded before polling starts, so elapsed time can be measured from the
        // first refresh.
        startTime = System.currentTimeMillis()
        showCancelableWaitingDialog(getString(StringRes.saas_detail_trusting_permission_tips)) { onTrustWaitingCanceled(this) }
        isAddingSite = true
        // Polls every 1000 ms, starting after 1000 ms. java.util.Timer throws
        // IllegalStateException once it has been cancelled, so this must not run after the timer
        // is stopped.
        timer.schedule(RefreshTimerTask(this),  1000, 1000)
    }

    override fun showErrorToast(errorCode: Int) {
        when (errorCode) {

            // Known server codes map to specific messages. Any other code shows the generic
            // failure with the code appended, e.g. "<fail text>(123456)".
            1100009 -> // 站点未就绪
                showToast(StringRes.sass_site_not_ready)
            170002 -> showToast(StringRes.site_exist_owner)
            101013 -> showToast(StringRes.user_not_exist_transfer_failed)
            170006 -> showToast(StringRes.user_dont_own_the_device)
            110004 -> showToast(StringRes.user_not_exist)
            170010 -> {
                showToast(StringRes.message_expired_tips)
            }
            110019 -> showToast(StringRes.you_have_no_permission_to_handle_the_group)
            170013 -> {
                showToast(StringRes.device_cant_transfer_becauseof_cloud_Storage)
            }
            // Both codes mean the device is already bound to another group.
            110020, 110023 -> showToast(StringRes.device_has_bind_to_another_group)
            110021 -> {
                showToast(StringRes.device_has_not_added_to_group_yet)
            }

            1100003 -> {
                showToast(StringRes.group_not_exist)
            }
            1100010 -> { // 操作的分组不存在或不属于你
                showToast(StringRes.group_not_exist_or_not_belong_to_you)
            }
            120002 -> {
                showToast(StringRes.device_not_exist)
            }
            1100014 -> {
                showToast(StringRes.group_not_belong_to_you)
            }
            1100011 -> { // 操作的设备不属于你
                showToast(StringRes.device_not_belong_to_you)
            }
            1100015 -> { // 没有权限操作该设备
                showToast(StringRes.you_have_no_permission_to_handle_the_device)
            }
            130022 -> {
                showToast(StringRes.site_changetoself)
            }
            160072 -> {
                showToast(StringRes.site_shared_cannot_transfer)
            }
            160074 -> {
                showToast(StringRes.not_support_transfer_to_diff_area)
            }

            171000 -> { //操作资源不存在
                showToast(StringRes.saas_b2c_device_opreate_deleted)
            }
            // Both codes mean the message was already handled.
            171020, 171021 -> {  // 已处理
                showToast(StringRes.saas_b2c_device_opreate_repeat)
            }
            else -> showToast(getString(StringRes.hc_public_operational_fail) + "(" + errorCode + ")")
        }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    companion object {
        private const val TAG = "SaasMsgDetailActivity"
    }
}
