/*
 * Holds system indicator screen state: the session's device id, read at construction, the last
 * configuration and capability, both initially null, and a loaded flag that starts false.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.content.Context

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.AdvancedParameterCap

import unnamed.AppSession
import unnamed.IPresenter

/**
 * 系统指示灯的P
 */
class SystemIndicatorPresenter(context: Context, val view: SystemIndicatorContract.SystemIndicatorView) : BasePresenter(view), IPresenter {
    val deviceId: String = AppSession.getInstance().deviceId

    var advanceConfigInfo: AdvanceConfigInfo? = null

    var advancedParameterCap: AdvancedParameterCap? = null

    var isLoaded: Boolean = false
}
