package com.hikvision.hikconnect.alarmhost.axiom.setting

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.DeviceAllLanguageRes
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.NetworkCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SecurityCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UserPermissionListResp

/**
 * Presenter of the legacy Axiom setting screen of the panel [deviceId]: holds the capabilities and
 * settings read from the panel (AxiomNewSettingSubscriber fills them in).
 */
class AxiomNewSettingPresenter(val view: AxiomNewSettingContract.View, val deviceId: String?) : BasePresenter(view) {
    var advanceConfigCap: AdvanceConfigCapResp? = null
    var advanceConfigInfo: AdvanceConfigInfo? = null
    var securityCap: SecurityCapResp? = null
    var userPermissionList: UserPermissionListResp? = null
    var hostConfigCap: HostConfigCapResp.Cap? = null
    var networkCap: NetworkCapResp? = null
    var deviceAllLanguage: DeviceAllLanguageRes? = null

    /** Whether the panel's configuration has been read (successfully or not) since the screen opened. */
    var configLoaded = false
        private set

    companion object {
        /** Marks the configuration read: what arrived is what the setting list shows. */
        @JvmStatic
        fun handleConfigLoaded(presenter: AxiomNewSettingPresenter) {
            presenter.configLoaded = true
        }
    }
}
