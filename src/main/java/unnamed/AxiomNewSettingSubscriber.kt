/*
 * Collects the results of a stream of settings requests for one device and hands them to
 * AxiomNewSettingPresenter. Each emitted Optional is unwrapped and routed by its runtime type into
 * the matching presenter field. For most types the value also goes into a per-device entry of
 * CardCapCache or UserCache, keyed by presenter.deviceId. Whether the stream completes or fails,
 * the waiting dialog is closed and the settings screen is rebuilt from whatever arrived, so a
 * partial set of results still reaches the view.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomNewSettingContract
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomNewSettingPresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.DeviceAllLanguageRes
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.HostConfigCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.NetworkCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SecurityCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UserList
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UserPermissionListResp

/**
 * Subscribes to a stream whose items are typed Any, but onNext casts each one to a Guava Optional.
 */
class AxiomNewSettingSubscriber(val presenter: AxiomNewSettingPresenter, view: AxiomNewSettingContract.View) : AxiomSubscriber<Any>(view) {

    override fun onNext(result: Any) {
        // An item that is not an Optional throws ClassCastException here, and an absent Optional
        // yields null and is skipped.
        val content = (result as Optional<*>).orNull()
        if (content != null) {
            // Types not listed fall through with no effect, and a repeated type overwrites the
            // earlier value for this device.
            when (content) {
                is AdvanceConfigCapResp -> {
                    presenter.advanceConfigCap = content
                    CardCapCache.getInstance().advanceConfigCapMap.put(presenter.deviceId, content)
                }
                is AdvanceConfigInfo -> presenter.advanceConfigInfo = content
                is UserList -> UserCache.getInstance().userListMap.put(presenter.deviceId, content)
                is SecurityCapResp -> {
                    presenter.securityCap = content
                    CardCapCache.getInstance().securityCapMap.put(presenter.deviceId, content)
                }
                is UserPermissionListResp -> {
                    presenter.userPermissionList = content
                    UserCache.getInstance().userPermissionListMap.put(presenter.deviceId, content)
                }
                is HostConfigCapResp -> {
                    // Only the inner HostConfigCap is kept, and the cache receives the same object
                    // that was just stored on the presenter.
                    presenter.hostConfigCap = content.HostConfigCap
                    CardCapCache.getInstance().configCapMap.put(presenter.deviceId, presenter.hostConfigCap)
                }
                is NetworkCapResp -> {
                    presenter.networkCap = content
                    CardCapCache.getInstance().networkCapMap.put(presenter.deviceId, presenter.networkCap)
                }
                is DeviceAllLanguageRes -> {
                    presenter.deviceAllLanguage = content
                    CardCapCache.getInstance().deviceLanguageMap.put(presenter.deviceId, presenter.deviceAllLanguage)
                }
            }
        }
    }

    override fun onError(th: Throwable) {
        presenter.view.dismissWaitingDialog()
        // Runs in both terminal paths, so the presenter processes whatever fields were filled
        // before a failure.
        AxiomNewSettingPresenter.handleConfigLoaded(presenter)
        presenter.view.refreshSettingView()
        super.onError(th)
    }

    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
        AxiomNewSettingPresenter.handleConfigLoaded(presenter)
        presenter.view.refreshSettingView()
    }
}
