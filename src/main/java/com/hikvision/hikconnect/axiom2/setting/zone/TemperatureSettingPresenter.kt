/*
 * Holds the zone id and the session's device serial that the activity's save request reads. The
 * serial becomes an empty string when the session returns null.
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import unnamed.AppSession
import unnamed.IPresenter

class TemperatureSettingPresenter(mView: TemperatureSettingContract.View2, val zoneId: Int)
    : BasePresenter(mView), IPresenter {

    val mView: TemperatureSettingContract.View2 = mView
    val view: TemperatureSettingContract.View2 get() = mView
    var deviceSerial: String

    init {
        deviceSerial = AppSession.getInstance().getDeviceSerial() ?: ""
    }
}
