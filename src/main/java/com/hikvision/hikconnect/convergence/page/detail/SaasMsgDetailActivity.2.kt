package com.hikvision.hikconnect.convergence.page.detail

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.convergence.page.base.BaseSiteAuthPresenter
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.SiteTransferProcessEvent
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ChangeSiteModeRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteRejectAuthorizeInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.yslog.YsLog
import unnamed.ActivityCallbacks
import unnamed.ApiRequestTask
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.AuthorizeCallback
import unnamed.CommonHelpers
import unnamed.DetailCallback
import unnamed.DialogBuilder
import unnamed.SaasDeviceListAdapter
import unnamed.StringRes
import unnamed.ViewIds

/**
 * Detail screen for a SaaS message; the companion's handlers branch on messageInfo.pushStatus and
 * hand accept or reject to sitePresenter.
 */
class SaasMsgDetailActivity : BaseActivity(), ActivityCallbacks, DetailCallback {

    var messageInfo: SaasMessageInfo? = null
    lateinit var sitePresenter: SiteOwnerTransferPresenter
    lateinit var companyDetailPanel: SaasDeviceListAdapter
    var startTimeMillis : Long = 0L
    var endTimeMillis : Long = 0L
    var pageSize: Int = 16
    var isOpen: Boolean = false
    companion object {

        internal fun handleDetailClick(
            activity: SaasMsgDetailActivity,
            it: View
        ) {
            // Duration runs from startTimeMillis to this click and is logged with the transfer
            // events below (4 = trust resource, 2 = group transfer, 3 = owner transfer).
            activity.endTimeMillis = System.currentTimeMillis()
            val duration = activity.endTimeMillis - activity.startTimeMillis
            // messageInfo must be set before any click; a null here throws.
            val pushStatus = activity.messageInfo!!.pushStatus
            var jumpTo2FA = false
            when {
                pushStatus == PushStatus.TRUST_RESOURCE.type || pushStatus == PushStatus.TRUST_RESOURCE_CAT.type -> {
                    YsLog.log(SiteTransferProcessEvent(4, duration))
                    val selectAllButton = activity.findViewById<TextView>(ViewIds.all_permission_selected_button)
                    // 160025 is logged only while the button still reads "select all", meaning the
                    // user has not picked every permission; 160026 is logged on every accept.
                    if (selectAllButton.text == activity.getString(StringRes.select_all)) {
                        CommonHelpers.logAppButton(160025)
                    }
                    CommonHelpers.logAppButton(160026)
                    // 超级权限选中所有列表透传权限
                    activity.messageInfo?.let { saasInfo ->
                        if (saasInfo.superInstaller) {
                            // For a super installer every type-1 policy is forced selected. This
                            // changes the devices held by messageInfo in place, so the authorize
                            // call below sends them.
                            saasInfo.devices?.forEach { device ->
                                device.expPolicy.forEach { policy ->
                                    if (policy.type == 1) {
                                        policy.isSelected = 1
                                    }
                                }
                            }
                        }
                    }

                    // A plain trust-resource message goes to 2FA only when devices and shared are
                    // both non-null and the category switch is present and checked.
                    if (activity.messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                        && AppHelpers.isNotNull(activity.messageInfo!!.devices) && AppHelpers.isNotNull(activity.messageInfo!!.shared)) {
                        val categoryAuthSwitch = activity.findViewById<CheckBox>(ViewIds.authorize_cat_switch)
                        if (categoryAuthSwitch != null && categoryAuthSwitch.isChecked) {
                            jumpTo2FA = true
                        }
                    }

                    // Category trust-resource messages always go to 2FA.
                    if (activity.messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                        jumpTo2FA = true
                    }
                    activity.sitePresenter.authorizeTrustResource(activity.messageInfo!!, true,jumpTo2FA)
                }
                pushStatus == PushStatus.TRANSFER_GROUP.type -> {
                    YsLog.log(SiteTransferProcessEvent(2,duration))
                    YsLog.log(AppBtnEvent(160015))
                    activity.sitePresenter.handleSiteTransfer(true)
                }
                pushStatus == PushStatus.TRANSFER_OWNER.type -> {
                    YsLog.log(SiteTransferProcessEvent(3,duration))
                    YsLog.log(AppBtnEvent(160022))
                    // Owner transfer passes the screen's isOpen state instead of a fixed true.
                    activity.sitePresenter.handleSiteTransfer(activity.isOpen)
                }
                pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                    activity.sitePresenter.handleDeviceGroupTransfer(true)
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cDeviceHandover(it, true) }
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cDeviceHandoverV2(it, true) }
                }

                pushStatus == PushStatus.B2C_SHARE_CANCEL.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cShareCancel(it, true) }
                }

                pushStatus == PushStatus.B2C_TRUST_RESOURCE.type || pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type || jumpTo2FA -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cTrustResource(it, true) }
                }

                pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type -> {
                    activity.messageInfo?.let { info ->
                        val changeSiteModeRequest = ChangeSiteModeRequest()
                        changeSiteModeRequest.agree = true
                        changeSiteModeRequest.type = info.siteModeInfo.type
                        // Accept sends the message id and the collected site ids.
                        changeSiteModeRequest.msgId = info.id
                        val siteIds = arrayListOf<String>()
                        // Entries without a siteId are skipped; with no details the request
                        // carries an empty list.
                        info.siteModeInfo?.details?.forEach {
                            if (it.siteId != null) {
                                siteIds.add(it.siteId!!)
                            }
                        }
                        changeSiteModeRequest.siteIds = siteIds
                        activity.sitePresenter.changeSiteMode(changeSiteModeRequest)
                    }
                }
            }
        }

        internal fun updateRemarksMoreIcon(activity: SaasMsgDetailActivity) {
            val layout = activity.findViewById<TextView>(ViewIds.site_detail_remarks_textview)?.layout
            // The remarks text is truncated when its last line has ellipsized characters. Before
            // the first layout pass the layout is null, so the icon stays hidden.
            if (layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                activity.findViewById<ImageView>(ViewIds.site_detail_remarks_more_imageview).visibility = View.VISIBLE
                activity.findViewById<ImageView>(ViewIds.site_detail_remarks_more_imageview).setOnClickListener { view ->
                    onRemarksMoreClick(activity, view)
                }
            } else {
                activity.findViewById<ImageView>(ViewIds.site_detail_remarks_more_imageview).visibility = View.GONE
            }
        }

        internal fun handleDetailAction(activity: SaasMsgDetailActivity, it: View) {
            val pushStatus = activity.messageInfo!!.pushStatus
            when {
                pushStatus == PushStatus.TRUST_RESOURCE.type || pushStatus == PushStatus.TRUST_RESOURCE_CAT.type -> {
                    CommonHelpers.logAppButton(160027)
                    val presenter: BaseSiteAuthPresenter = activity.sitePresenter
                    val id: String = activity.messageInfo!!.id
                    val ezvMsgId: String = activity.messageInfo!!.ezvMsgId
                    val appKey: String = activity.messageInfo!!.appKey
                    val devices = activity.messageInfo!!.devices
                    val groupId: String = activity.messageInfo!!.groupId
                    // The waiting dialog is shown before the reject request is built and sent.
                    presenter.getSiteView().showWaitingDialog()
                    val ysDeviceInfo = presenter.buildPermissionAuthorizeInfo(groupId, devices)
                    val request = SaasSiteRejectAuthorizeInfo()
                    request.version = "v1"
                    request.devices = arrayListOf()
                    // With null devices the request keeps an empty device list and nothing is
                    // logged.
                    if (devices != null) {
                        devices.forEach {
                            val device =
                                SaasSiteRejectAuthorizeInfo.SiteDevice()
                            device.setDeviceSerial(it.getDeviceSerial())
                            val policyArray = arrayListOf<Int>()
                            it.getExpPolicy().forEach { policy ->
                                if (policy.getIsSelected() == 1) {
                                    policyArray.add(policy.getType())
                                }
                            }
                            device.setPolicys(policyArray.toIntArray())
                            request.devices.add(device)
                        }

                        AppLogger.i(BaseSiteAuthPresenter::class.java.simpleName,
                            "权限测试 SaasSiteRejectAuthorizeInfo: ${JsonUtils.d(request)}")
                    }

                    val task = ApiRequestTask(
                        ezvMsgId,
                        appKey,
                        ysDeviceInfo,
                        request)
                    val callback = AuthorizeCallback(presenter, id)
                    // The request runs on the task's executor; AuthorizeCallback gets the
                    // presenter and this message's id.
                    task.mExecutor.execute(ApiRequestTask.ApiRequestRunnable(task, callback))
                }
                pushStatus == PushStatus.TRANSFER_GROUP.type -> {
                    CommonHelpers.logAppButton(160016)
                    activity.sitePresenter.rejectTransfer()
                }
                pushStatus == PushStatus.TRANSFER_OWNER.type -> {
                    CommonHelpers.logAppButton(160023)
                    activity.sitePresenter.rejectTransfer()
                }
                pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                    AppLogger.i("SaasMsgDetailActivity",
                        "SaasMsgDetailActivity" + "isFinishing:" + activity.isFinishing)
                    // A dialog cannot be shown on a finishing activity, so the confirm step is
                    // skipped then.
                    if (!activity.isFinishing) {
                        val builder = DialogBuilder.Builder(activity)
                        builder.setMessage(StringRes.saas_detail_transfered_device_group_refused)
                        builder.setPositiveButton(StringRes.hc_btn_ensure) { dialog, which -> onRefuseConfirm(activity, dialog, which) }
                        builder.setNegativeButton(StringRes.hc_public_cancel) { dialog, which -> onRefuseCancel(dialog, which) }
                        builder.create().show()
                    }
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cDeviceHandover(it, false) }
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cDeviceHandoverV2(it, false) }
                }

                pushStatus == PushStatus.B2C_SHARE_CANCEL.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cShareCancel(it, false) }
                }

                pushStatus == PushStatus.B2C_TRUST_RESOURCE.type || pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.handleB2cTrustResource(it, false) }
                }

                pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type -> {
                    activity.messageInfo?.let { info ->
                        val changeSiteModeRequest = ChangeSiteModeRequest()
                        changeSiteModeRequest.agree = false
                        changeSiteModeRequest.type = info.siteModeInfo.type
                        // Reject sends only agree = false, the mode type and ezvMsgId; no site
                        // ids.
                        changeSiteModeRequest.msgId = info.ezvMsgId
                        activity.sitePresenter.changeSiteMode(changeSiteModeRequest)
                    }
                }
            }
        }

        /**
         * it selects whether to go back to the channel list first; the activity is finished either
         * way.
         */
        internal fun onFinishDialogConfirm(it: Boolean, activity: SaasMsgDetailActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            if (it) {
                activity.backToChannelList()
            }
            activity.finish()
        }
    }
}
