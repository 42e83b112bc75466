package com.hikvision.hikconnect.axiom2.extdev

import android.app.Activity
import android.content.Context
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterInfo
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterModReq
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

/**
 * The settings of one repeater of the session's panel: name, heartbeat interval, packet-loss count,
 * delete. The screen loads the repeater (RepeaterInfoCallback fills repeaterId, repeaterInfo and
 * repeaterCap); each change is written to the panel and shown again once it took.
 */
class RepeaterSettingPresenter(val view: RepeaterSettingContract.RepeaterSettingView, val context: Context) :
    BasePresenter(view) {

    val mDeviceId: String = AppSession.getInstance().deviceId ?: ""

    /** The panel's host config capability as the panel screens cached it (paged repeater search). */
    var hostConfigCap: HostConfigCapResp? = IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?

    var repeaterId = -1
    var repeaterInfo: RepeaterInfo? = null
    var repeaterCap: RepeaterCapResp? = null

    fun setName(name: String) = modify(RepeaterModReq.Info(name = name)) { it.name = name }

    fun setHeartBeatInterval(seconds: Int) =
        modify(RepeaterModReq.Info(heartBeatInterval = seconds)) { it.heartBeatInterval = seconds }

    fun setPacketLoss(count: Int) = modify(RepeaterModReq.Info(exCommPacketLoss = count)) { it.exCommPacketLoss = count }

    private fun modify(info: RepeaterModReq.Info, apply: (RepeaterInfo) -> Unit) {
        if (repeaterId == -1) return
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setRepeater(mDeviceId, repeaterId, RepeaterModReq(info)),
            object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
                override fun onNext(t: BaseResponseStatusResp) {
                    view.dismissWaitingDialog()
                    val current = repeaterInfo ?: RepeaterInfo().also { it.id = repeaterId }
                    apply(current)
                    repeaterInfo = current
                    view.onRepeaterInfoLoaded(repeaterInfo, repeaterCap)
                }
            })
    }

    /** Removes the repeater from the panel and closes the screen. */
    fun delete() {
        if (repeaterId == -1) return
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.deleteRepeater(mDeviceId, repeaterId), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                view.showToast(R.string.delete_success)
                (context as? Activity)?.let {
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
            }
        })
    }
}
