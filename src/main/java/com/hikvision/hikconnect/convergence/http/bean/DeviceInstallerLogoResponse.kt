package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The installer that manages the asked devices: its logo picture and name. */
class DeviceInstallerLogoResponse : ProguardFree {
    var companyLogoPicture: String? = null

    var companyName: String? = null
}
