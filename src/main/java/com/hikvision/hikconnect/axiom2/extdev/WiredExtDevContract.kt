package com.hikvision.hikconnect.axiom2.extdev

import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import unnamed.BaseView

/** The list of the wired devices mounted on one module (zones, then outputs). */
interface WiredExtDevContract {

    interface View : BaseView {
        fun showDeviceList(list: List<DeviceInfo>)

        /** Ends the loading state of the list (the pull-to-refresh). */
        fun hideLoading()

        /** The list could not be read. */
        fun showLoadError()
    }
}
