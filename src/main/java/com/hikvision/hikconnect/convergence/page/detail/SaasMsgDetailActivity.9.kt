package com.hikvision.hikconnect.convergence.page.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.unbind.activity.DeviceUnbindPresenter
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter
import com.hikvision.hikconnect.convergence.page.detail.share.ShareAccountSelectInfo
import com.hikvision.hikconnect.log.dclog.event.SiteTransferProcessEvent
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.SharedInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.device.SADPDevice
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import com.ys.yslog.YsLog
import io.reactivex.Observable
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.ActivityCallbacks
import unnamed.DetailCallback
import unnamed.DialogBuilder
import unnamed.IdRes5
import unnamed.StringRes
import unnamed.elb
import unnamed.wbb

class SaasMsgDetailActivity
    : BaseActivity(), DetailCallback, ActivityCallbacks {

    var messageInfo: SaasMessageInfo? = null
    lateinit var sitePresenter: SiteOwnerTransferPresenter
    var modifyDevicePolicyAdapter: ModifyDevicePolicyAdapter? = null
    var siteArcInfo: SiteArcInfo? = null
    var isAddingSite: Boolean = false
    var isRefreshing: Boolean = false

    val timer: Timer = Timer()

    override fun onDeviceSearchTimeEnd() {
        dismissWaitingDialog()
        // A timeout only counts as a failure when no device was found; the waiting dialog is
        // closed either way.
        if (sadpDevice == null) {
            AppLogger.logInfo(
                "SaasMsgDetailActivity",
                "onDeviceSearchTimeEnd"
            )
            showSearchFailDialog()
        }
    }

    override fun onDeviceSearchSuccess(device: SADPDevice) {
        AppLogger.logInfo(
            "SaasMsgDetailActivity",
            "onDeviceSearchSuccess resetPwdType:" + device.resetPwdType
        )
        // The device is stored before the status check, so a later onDeviceSearchTimeEnd sees it
        // and shows no failure dialog.
        sadpDevice = device
        // Only a remote password reset message unbinds the found device. For any other push status
        // the device is just kept and the waiting dialog stays open here.
        if (messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
            //解绑设备
            if (AppHelpers.isNotNull(device) && !device.serialNo.isNullOrEmpty()) {
                val presenter = getUnbindPresenter()
                val serialNo: String = device.serialNo
                val resetPwdType = device.resetPwdType
                // Nothing is sent until subscribe. An exception thrown by requestUnbind reaches
                // onUnbindFailed rather than this method.
                val disposable = Observable.fromCallable { DeviceUnbindPresenter.requestUnbind(serialNo, resetPwdType) }
                    .subscribeOn(elb.e_2)
                    .observeOn(wbb.b())
                    .subscribe(
                        { result -> DeviceUnbindPresenter.onUnbindSuccess(presenter, result) },
                        { throwable -> DeviceUnbindPresenter.onUnbindFailed(presenter, throwable) }
                    )
                // The presenter keeps the subscription, so it can be disposed together with the
                // presenter.
                presenter.addDisposable(disposable)
            } else {
                dismissWaitingDialog()
            }
        }
    }

    override fun onDeviceSearchFailed() {
        dismissWaitingDialog()
        AppLogger.logInfo(
            "SaasMsgDetailActivity",
            "onDeviceSearchFailed"
        )
        showSearchFailDialog()
    }


    var endTime: Long = 0L
    var startTime: Long = 0L
    var sadpDevice: SADPDevice? = null
    override fun onTransferDone(
        id: String,
        ezMsgId: String,
        shared: SharedInfo?,
        isRefresh: Boolean
    ) {
        // The logged duration is endTime - startTime in milliseconds. For example, a start of
        // 10000 and an end of 11500 logs 1500.
        endTime = System.currentTimeMillis()
        YsLog.log(
            SiteTransferProcessEvent(
                1,
                endTime - startTime
            )
        )
        // A cancelled java.util.Timer cannot schedule new tasks, so this timer is not reusable
        // after a transfer is done.
        timer.cancel()
        dismissWaitingDialog()
        // Both message id fields take the same ezMsgId.
        messageInfo!!.ezvId = ezMsgId
        messageInfo!!.ezvMsgId = ezMsgId
        messageInfo!!.id = id
        messageInfo!!.shared = shared
        // Kept for showPermissionResult, which chooses its texts by it. The message is applied
        // only when this is not a refresh.
        isRefreshing = isRefresh
        if (!isRefresh) {
            // && binds tighter than ||. So TRUST_RESOURCE_CAT alone gives true, while
            // TRUST_RESOURCE also needs devices, shared info and a checked switch. A missing
            // checkbox counts as unchecked.
            val isCatTrust = (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                    && AppHelpers.isNotNull(messageInfo!!.devices)
                    && AppHelpers.isNotNull(messageInfo!!.shared)
                    && findViewById<CheckBox>(IdRes5.authorize_cat_switch)?.isChecked == true
                    || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type)

            sitePresenter.applyMessage(
                messageInfo!!,
                false,
                isCatTrust
            )
        }
    }

    override fun onArcInfoLoaded(arcInfo: SiteArcInfo) {
        siteArcInfo = arcInfo
    }

    // Built once, on the first getUnbindPresenter call.
    private val unbindPresenter: Lazy<DeviceUnbindPresenter> = lazy {
        DeviceUnbindPresenter(this@SaasMsgDetailActivity)
    }
    fun copyTextToClipboard(textView: TextView) {
        val text = textView.text?.toString()
        // Null or empty text writes nothing to the clipboard and shows no toast.
        if (text.isNullOrEmpty()) {
            return
        }
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        clipboardManager.setPrimaryClip(clipData)
        showToast(StringRes.copy_success)
    }

    fun showSearchFailDialog() {
        // Avoids showing a dialog on an activity that is already closing.
        if (!isFinishing) {
            val builder = DialogBuilder.Builder(this)
            builder.setTitle(StringRes.network_anomaly)
            builder.setMessage(StringRes.remote_change_psd_search_fail_tips)
            builder.setPositiveButton(StringRes.i_know,
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            builder.create().show()
        }
    }

    fun getUnbindPresenter(): DeviceUnbindPresenter {
        return unbindPresenter.value
    }

    override fun showPermissionResult(result: Boolean) {
        // The push status branches are tested before isAddingSite, so these messages never get the
        // site adding texts. For the first, third and fourth status, result is ignored.
        if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
            showOperationResult(
                getString(StringRes.saas_detail_permission_successed),
                getString(StringRes.saas_detail_trust_permission_agree_tips),
                true
            )
        } else if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // An admin with shareModel 2 gets the same tip as the first handover version. Everyone
            // else gets the B2C tip.
            if (messageInfo != null && messageInfo!!.shareModel == 2 && messageInfo != null && messageInfo!!.isAdmin) {
                showOperationResult(
                    getString(StringRes.saas_detail_permission_successed),
                    getString(StringRes.saas_detail_trust_permission_agree_tips),
                    true
                )
            } else {
                showOperationResult(
                    getString(StringRes.saas_detail_permission_successed),
                    getString(StringRes.saas_detail_b2c_trust_agree_tips),
                    true
                )
            }
        } else if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type) {
            showOperationResult(
                getString(StringRes.saas_detail_permission_successed),
                getString(StringRes.saas_detail_trust_permission_agree_tips),
                false
            )
        } else if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type) {
            showOperationResult(
                getString(StringRes.saas_detail_permission_successed),
                getString(StringRes.saas_detail_trust_permission_agree_tips),
                false
            )
        } else if (isAddingSite) {
            // When a site is added without a refresh, result is ignored and the delivered text is
            // shown.
            if (isRefreshing) {
                if (result) {
                    showOperationResult(
                        getString(StringRes.site_add_success),
                        getString(StringRes.access_permission_accept_tip),
                        true
                    )
                } else {
                    showOperationResult(
                        getString(StringRes.site_add_success),
                        getString(StringRes.saas_detail_trust_permission_agree_tips),
                        true
                    )
                }
            } else {
                showOperationResult(
                    getString(StringRes.saas_detail_deliveried_success_tips),
                    getString(StringRes.saas_polling_no_permission_tips),
                    true
                )
            }
        } else {
            if (result) {
                showOperationResult(
                    getString(StringRes.saas_detail_permission_successed),
                    getString(StringRes.access_permission_accept_tip),
                    false
                )
            } else {
                showOperationResult(
                    getString(StringRes.saas_detail_permission_successed),
                    getString(StringRes.saas_detail_trust_permission_agree_tips),
                    false
                )
            }
        }
    }

    fun startResetDevPwdActivity(
        context: Context,
        serialNo: String,
        saasId: String,
        siteId: String,
        sourceKey: String
    ) {
        val intent = Intent(
            context,
            ResetDevPwdActivity::class.java
        )
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SERIAL_NO", serialNo)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SAAS_ID", saasId)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SITE_ID", siteId)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_RESET_PWD_SOURCE_KEY", sourceKey)
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 回到通道列表页面
     */
    fun backToChannelList() {
        EventBus.getDefault().h(SetRefreshingChannelListViewEvent())
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).setFullScreen(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request and result code pair carries provider share info. If the extra is
        // absent, shared becomes null.
        if (requestCode == 111 && resultCode == 222 && data != null) {
            val sharedInfo = data.getParcelableExtra<SharedInfo>("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO")
            if (this.messageInfo != null) {
                this.messageInfo!!.shared = sharedInfo
            }
        }

        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            val shareList = data.getParcelableArrayListExtra<ShareAccountSelectInfo>("account_info")
            // With nothing returned or nothing stored there is nothing to merge, and
            // updateShareAccountList is not called.
            if (shareList == null ||shareList.isEmpty()) {
                return
            }
            if (messageInfo?.batchHcAccounts == null || messageInfo?.batchHcAccounts!!.isEmpty()) {
                return
            }
            // Returned items are matched to stored accounts by account. Every stored match takes
            // the returned selection, and stored accounts that were not returned keep their state.
            for (item in shareList) {
                //判断是选中状态是否一致
                for (info in messageInfo?.batchHcAccounts!!) {
                    if (info.account == item.account) {
                        info.setSelected(item.isSelected)
                    }
                }
            }
            updateShareAccountList()
        }
    }


}
