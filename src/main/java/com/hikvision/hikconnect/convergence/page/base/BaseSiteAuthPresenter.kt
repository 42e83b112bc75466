package com.hikvision.hikconnect.convergence.page.base

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ChangeSiteModeRequest
import org.greenrobot.eventbus.EventBus
import unnamed.AppLogger
import unnamed.PushStatusEvent
import unnamed.SiteDetailView

/**
 * The presenter of a SaaS site authorization message: accept/reject of site transfers, device
 * handovers and policies. Subclasses send the requests; this base tells the rest of the app when
 * a message's state changed.
 */
abstract class BaseSiteAuthPresenter(private val siteView: SiteDetailView) : BasePresenter(siteView) {

    open fun getView(): SiteDetailView = siteView

    abstract fun startDelivery(accept: Boolean)

    abstract fun checkSiteTrust(id: String, appKey: String)

    abstract fun consumeSite(messageInfo: SaasMessageInfo, isAccept: Boolean)

    abstract fun deliverDevices(messageInfo: SaasMessageInfo, accept: Boolean)

    abstract fun applyDevicePolicy(messageInfo: SaasMessageInfo, agree: Boolean)

    abstract fun authorizeSiteDelivery(messageInfo: SaasMessageInfo, accept: Boolean)

    abstract fun changeSiteMode(request: ChangeSiteModeRequest)

    abstract fun cancelSiteTransfer()

    abstract fun moveDeviceSite(acceptance: Boolean)

    /**
     * The message [id] of type [pushStatus] was handled: [state] 1 accepted, 0 declined. Message
     * lists hear it as a PushStatusEvent.
     */
    protected fun updateMessageState(pushStatus: Int, id: String, state: Int) {
        AppLogger.logInfo(TAG, "updateMessageState pushStatus:$pushStatus id:$id state:$state")
        EventBus.getDefault().post(PushStatusEvent(pushStatus, id, state == 1))
    }

    /** A site info answer for [siteId] was handled. */
    protected open fun onSiteInfoReceived(siteId: String) {
        AppLogger.logInfo(TAG, "site info received: $siteId")
    }

    companion object {
        private const val TAG = "BaseSiteAuthPresenter"
    }
}
