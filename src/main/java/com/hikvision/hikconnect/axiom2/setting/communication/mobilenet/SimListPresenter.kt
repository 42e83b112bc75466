package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.WirelessDialResp
import io.reactivex.Observable
import unnamed.AppSession
import unnamed.SimListSubscriber

/**
 * The panel's SIM cards: the main SIM (wirelessDial) and the backup SIM (wirelessDialBackup). The panel
 * dials on one at a time; switchSim turns the dial over to the backup or the main SIM (both flags are
 * turned here and turned back by SimListSubscriber when the panel refuses). selectedSim is the id of the
 * main SIM while a switch to it runs; callbacks posted on handler during a switch are dropped when it ends.
 */
class SimListPresenter(val view: SimListContract.View) : BasePresenter(view) {

    private val deviceId: String = AppSession.getInstance().getDeviceId()

    var wirelessDial: WirelessDialResp? = null
    var wirelessDialBackup: WirelessDialResp? = null
    var selectedSim: Int? = null
    val handler = Handler(Looper.getMainLooper())

    fun loadSimList() {
        view.showWaitingDialog()
        subscribe(Observable.mergeDelayError(Axiom2HttpUtil.getWirelessDial(deviceId, 1), Axiom2HttpUtil.getWirelessDial(deviceId, 2)),
            // a panel with one SIM answers the backup SIM's read with an error: the list shows what was read
            object : Axiom2Subscriber<WirelessDialResp>(view, errorMode = Axiom2Subscriber.ERROR_SILENT) {
                override fun onNext(t: WirelessDialResp) {
                    if (t.id == 2) wirelessDialBackup = t else wirelessDial = t
                }

                override fun onFinish() {
                    view.dismissWaitingDialog()
                    view.showSimList(wirelessDial, wirelessDialBackup)
                }
            })
    }

    /** Turns the dial over to the backup SIM (isBackup) or back to the main SIM. */
    fun switchSim(isBackup: Boolean) {
        val target = (if (isBackup) wirelessDialBackup else wirelessDial) ?: return
        if (target.enabled == true) return
        val simId = target.id ?: return
        if (!isBackup) selectedSim = simId
        wirelessDial?.let { it.enabled = it.enabled != true }
        wirelessDialBackup?.let { it.enabled = it.enabled != true }
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setWirelessDial(deviceId, simId, WirelessDialResp().apply { id = simId; enabled = true }),
            SimListSubscriber(isBackup, this, view))
    }
}
