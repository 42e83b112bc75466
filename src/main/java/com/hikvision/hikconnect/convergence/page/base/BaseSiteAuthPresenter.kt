package com.hikvision.hikconnect.convergence.page.base

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ChangeSiteModeRequest
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import io.reactivex.Observable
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

    /**
     * What a trust permission answer covers: the site [groupId] and, per device of [devices], the
     * policies the user left selected.
     */
    open fun buildPermissionAuthorizeInfo(groupId: String?, devices: List<DevicesEntity>?): SiteAuthorizeInfo {
        val info = SiteAuthorizeInfo()
        info.type = PushStatus.findDescByType(PushStatus.TRUST_RESOURCE.type)
        val site = SiteAuthorizeInfo.Site()
        site.siteId = groupId
        site.devices = devices?.mapTo(ArrayList()) { device ->
            SiteAuthorizeInfo.Device().apply {
                deviceSerial = device.deviceSerial
                device.expPolicy?.filterTo(policys) { it.isSelected == 1 }
            }
        }
        info.sites.add(site)
        return info
    }

    companion object {
        private const val TAG = "BaseSiteAuthPresenter"

        /** A device move's state as the server answered it; a SaaS error code fails the stream. */
        @JvmStatic
        fun handleMoveDeviceStatus(api: HikConvergenceApi, resp: SaasMoveDeviceSiteResp): Observable<SaasMoveDeviceSiteResp> =
            if (resp.errorCode == null || resp.errorCode == "0") Observable.just(resp)
            else Observable.error(IllegalStateException(resp.errorCode))
    }
}
