package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmWay
import java.util.ArrayList
import unnamed.DeviceInfoInterface

/**
 * Arms an AX Pro panel from its home card: the card binds the panel ([bindDevice]), sets the area
 * ([channelIndex], -1 for the whole panel), the way ([armWay]) and the areas ([subsystemIds]), then
 * [submitArm] logs the user in to the panel and then hands them to the arm process, which sends the
 * request and reports its end.
 */
class AXProOperatePresenter(val view: AXProOperateContract.View, val context: Context) : BasePresenter(null) {

    var deviceSerial: String = ""
        private set
    var channelNo: Int = 1
        private set
    var channelIndex: Int = -1
    var armWay: ArmWay = ArmWay.CLEAR
    val subsystemIds = ArrayList<Int>()

    fun bindDevice(device: DeviceInfoInterface) {
        deviceSerial = device.deviceSerial
    }

    /** Starts the arm process of the bound panel once the user is logged in to it; with no area to arm nothing is sent. */
    fun submitArm() {
        if (deviceSerial.isEmpty() || subsystemIds.isEmpty()) return
        val way = armWay.value
        val ids = ArrayList(subsystemIds)
        view.loginDevice(deviceSerial) { view.showArmProcess(STATUS_HOME_CARD, way, null, ids) }
    }

    companion object {
        /** The status an arm process started from a home card opens with. */
        const val STATUS_HOME_CARD = 1
    }
}
