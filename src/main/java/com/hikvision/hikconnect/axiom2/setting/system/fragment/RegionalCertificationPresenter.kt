/*
 * Saves UK certification settings for the session's device and keeps a local copy in step.
 * saveCertification shows a wait dialog and sends the given object. On success it copies each
 * non-null field into certificationInfo, then asks the view to redraw with it and
 * certificationCap. On error the base subscriber handles it first, then the dialog is dismissed.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.content.Context

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationCap
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationInfo

import unnamed.AppSession
import unnamed.IPresenter
import unnamed.IsapiDataCache

/**
 * [区域认证]模块的P
 *
 */
internal class RegionalCertificationPresenter(context: Context, val view: RegionalCertificationContract.RegionalCertificationView) : BasePresenter(view), IPresenter {
    val mDeviceId: String? = AppSession.getInstance().deviceId
    /**
     * Taken from the shared cache, keyed by the capability class's full name. It is null when
     * nothing is cached, which makes the fragment request the capability.
     */
    var certificationCap: UKCertificationCap? = IsapiDataCache.cacheMap[UKCertificationCap::class.java.name] as UKCertificationCap?
    var certificationInfo: UKCertificationInfo? = null

    fun saveCertification(ukCertificationInfo: UKCertificationInfo) {
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setUKCertification(mDeviceId!!, ukCertificationInfo), object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissWaitingDialog()
            }

            override fun onNext(t: BaseResponseStatusResp) {
                view.dismissWaitingDialog()
                // If certificationInfo is still null these updates do nothing, and the view then
                // ignores the redraw because it needs both values.
                ukCertificationInfo.getUKLocalCertificationEnabled()?.apply {
                    certificationInfo?.setUKLocalCertificationEnabled(this)
                }
                ukCertificationInfo.getAtpFaultSendDelayTime()?.toInt()?.apply {
                    certificationInfo?.setAtpFaultSendDelayTime(this)
                }
                view.showUKCertification(certificationInfo, certificationCap)
            }
        })
    }
}
