/*
 * Runs on a Timer to find the SaaS message that matches a scanned QR handover id, then opens it or
 * sends the user back to scanning. Each run moves to the UI thread and calls requestHandover. That
 * call does nothing while QrCodeScanHelper.isScanning is true; otherwise it fetches a message list
 * and passes it with the message id to HandoverMessageMatcher, whose result reaches a shared
 * callback. A null result within 30 seconds of QrCodeScanHelper.lastClickTime leaves the timer
 * running; any other outcome cancels it.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ThreadUtils
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListRequest
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.scancode.activity.BaseQrCodeActivity
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.MessageIdResp
import java.util.Timer
import java.util.TimerTask

class QrHandoverTimerTask(val messageIdResp: MessageIdResp,
                          val timer: Timer,
                          val activity: BaseActivity): TimerTask() {

    companion object {
        fun requestHandover(respV3: MessageIdResp, timer: Timer, activity: BaseActivity) {
            if (!QrCodeScanHelper.isScanning){
                // msgId must be non-null here; a null id throws before any request is made.
                val msgId = respV3.data.msgId!!
                val callback: (SaasMessageInfo?) -> Unit = { info ->
                    AppLogger.logInfo("QrHandoverEncryptBiz",
                        "QrHandoverEncryptBiz requestHandover time:${System.currentTimeMillis() - QrCodeScanHelper.lastClickTime}")
                    if (info == null && System.currentTimeMillis() - QrCodeScanHelper.lastClickTime <= 30000) {
                        QrCodeScanHelper.isScanning = false
                    } else {
                        // Setting isScanning makes later calls to requestHandover return at once,
                        // and cancelling the timer stops further scheduled runs.
                        QrCodeScanHelper.isScanning = true
                        timer.cancel()
                        val qrCodeActivity = activity as? BaseQrCodeActivity
                        if (info != null) {
                            // A push status that PushStatus does not know restarts the scan with
                            // an update prompt; a known one opens the message and finishes this
                            // screen.
                            if (PushStatus.findDescByType(info.pushStatus) == null) {
                                qrCodeActivity?.restartScan()
                                activity.showToast(R.string.app_version_update)
                                activity.dismissWaitingDialog()
                            } else {
                                activity.dismissWaitingDialog()
                                ARouter.getInstance().navigation(IMsgTempApi::class.java).jumpSaasMessage(activity, info)
                                activity.finish()
                            }
                        } else {
                            qrCodeActivity?.restartScan()
                            activity.showToast(R.string.hc_qrcode_handover_fail)
                            activity.dismissWaitingDialog()
                        }
                    }
                }

                AppLogger.logInfo("QrHandoverRequestManager", "pageStart: " + 0)
                val email = UserInfoCache.instance.currentUser()?.email
                val phone = UserInfoCache.instance.currentUser()?.phone
                val userName = UserInfoCache.instance.currentUser()?.username
                // 空值统一替换为空字符串
                val request = SaaSMessageListRequest(
                    0,
                    15,
                    if (phone.isNullOrEmpty()) "" else phone,
                    if (email.isNullOrEmpty()) "" else email,
                    if (userName.isNullOrEmpty()) "" else userName
                )
                // A failure while building or subscribing and an error from the request both end
                // in callback(null), so they follow the same 30-second rule as a missing match.
                try {
                    RetrofitFactory.getDefaultRetrofit().create(HikConvergenceApi::class.java)
                        .getMessageListFromSaas(0, request)
                        .subscribeOn(RxSchedulers.background)
                        .observeOn(UiSchedulers.main())
                        .subscribe({ resp -> HandoverMessageMatcher.onMessageList(callback, msgId, resp) },
                            { e ->
                                e.printStackTrace()
                                callback.invoke(null)
                            })
                } catch (e: Exception) {
                    AppLogger.logInfo("QrHandoverEncryptBiz", "QrHandoverEncryptBiz getB2CReDeliveryMessageList3")
                    e.printStackTrace()
                    callback.invoke(null)
                }
            }
        }
    }

    /**
     * TimerTask.run executes on the Timer's background thread, so the work is posted to the UI
     * thread, where the callback also updates views.
     */
    override fun run() {
        val respV3 = messageIdResp
        val timer = timer
        val activity = activity
        ThreadUtils.runOnUiThread {
            requestHandover(respV3, timer, activity)
        }
    }
}
