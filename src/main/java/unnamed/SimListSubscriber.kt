/*
 * Handles the response to switching a main or backup SIM dial setting for the SIM list presenter.
 * On error it inverts the enabled flag on both cached dial responses, undoing the local toggle. On
 * completion it hides waiting, clears the selected SIM only for the main card, drops every pending
 * handler message and tells the view which switch finished.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.http.bean.WirelessDialResp
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.SimListContract
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.SimListPresenter

class SimListSubscriber(private val isBackup:Boolean,private val presenter:SimListPresenter , contractView: SimListContract.View?) :Axiom2Subscriber<ResponseStatus>(contractView) {

    override fun onNext(t: ResponseStatus) {
    }

    override fun onError(e:Throwable) {
        super.onError(e)
        val wirelessDialBackup : WirelessDialResp? = this.presenter.wirelessDialBackup
        val wirelessDial : WirelessDialResp? = this.presenter.wirelessDial
        // the switch failed, so the locally toggled state is reverted
        if (wirelessDialBackup != null) {
            // enabled != true maps null to true, so a null flag ends up enabled.
            wirelessDialBackup.enabled = wirelessDialBackup.enabled != true
        }
        if (wirelessDial != null) {
            wirelessDial.enabled = wirelessDial.enabled != true
        }
    }

    override fun onComplete() {
        hideWaiting()
        if (!this.isBackup) {
            presenter.selectedSim = null
        }
        presenter.handler.removeCallbacksAndMessages(null)
        presenter.view.onSwitchComplete(this.isBackup)
    }

    override fun hideWaiting() {
        presenter.view.dismissWaitingDialog()
    }
}
