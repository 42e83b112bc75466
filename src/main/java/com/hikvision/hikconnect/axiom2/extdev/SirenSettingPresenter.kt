package com.hikvision.hikconnect.axiom2.extdev

import com.google.gson.Gson
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenInfo
import com.hikvision.hikconnect.axiom2.http.bean.SirenItemInfo
import io.reactivex.Observable
import unnamed.AppSession
import unnamed.SirenInfoSubscriber

/**
 * The settings of one siren of the session's panel. loadSiren reads the panel's sirens (keeping this
 * one) and the limits of their settings; a change is made on a copy (copySirenInfo) and written with
 * updateSiren, and kept and shown only once the panel took it.
 */
class SirenSettingPresenter(val view: SirenSettingContract.View, private val sirenId: Int) : BasePresenter(view) {

    private val deviceId: String = AppSession.getInstance().deviceId ?: ""

    var sirenInfo: SirenInfo? = null
    var sirenCap: SirenCapabilityResp.Cap? = null
    var adminPermissionCap: AdminPermissionCapResp? = null

    fun loadSiren() {
        view.showWaitingDialog()
        subscribe(Observable.merge<Any>(Axiom2HttpUtil.getSirens(deviceId), Axiom2HttpUtil.getSirenCap(deviceId)),
            SirenInfoSubscriber(sirenId, this, view))
    }

    /** A copy of the loaded siren to change, as the body that writes it (the loaded one stays as the panel holds it). */
    fun copySirenInfo(): SirenItemInfo {
        val gson = Gson()
        return SirenItemInfo().also { it.Siren = gson.fromJson(gson.toJson(sirenInfo!!), SirenInfo::class.java) }
    }

    /**
     * Writes info as the siren id; requestType names the setting changed (16: heartbeat interval).
     * Once the panel took it, info is the siren's settings and is shown.
     */
    fun updateSiren(id: Int, info: SirenItemInfo, requestType: Int) {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setSiren(deviceId, id, info), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                sirenInfo = info.Siren
                view.showSirenSettings(sirenInfo, sirenCap, adminPermissionCap)
            }
        })
    }
}
